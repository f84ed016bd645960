package apps.wm.saferides.hausco.custom_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText used in the layouts for the app's form fields; it adds nothing to EditText.
 */
public class OswaldRegularEditText extends EditText {

    public OswaldRegularEditText(Context context) {
        super(context);
    }

    public OswaldRegularEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OswaldRegularEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
