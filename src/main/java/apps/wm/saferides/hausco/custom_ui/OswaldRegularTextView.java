package apps.wm.saferides.hausco.custom_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used in the layouts for the app's regular text; it adds nothing to TextView.
 */
public class OswaldRegularTextView extends TextView {

    public OswaldRegularTextView(Context context) {
        super(context);
    }

    public OswaldRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OswaldRegularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
