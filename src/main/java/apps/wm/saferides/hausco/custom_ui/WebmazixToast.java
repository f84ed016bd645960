/*
 * Shows long-duration custom toasts through a lazily created shared instance. Three methods
 * inflate R.layout.layout_toast and differ only in the background drawable set on llMain: error,
 * success or plain. All three use white text. showToast instead builds a bare TextView with the
 * info background. Each call creates a fresh Toast and view, so nothing is kept between calls, and
 * the caller supplies the Context every time.
 */
package apps.wm.saferides.hausco.custom_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.wm.saferides.hausco.R;

public class WebmazixToast {

    public static WebmazixToast mInstance;

    public static WebmazixToast getInstance() {
        if (mInstance == null) {
            mInstance = new WebmazixToast();
        }
        return mInstance;
    }

    public void showErrorToast(Context m_Context, String message) {
        Toast toast = new Toast(m_Context);
        LayoutInflater layoutInflater = (LayoutInflater) m_Context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root and attachToRoot false gives a detached view, which the Toast
        // then takes as its whole content.
        View view = layoutInflater.inflate(R.layout.layout_toast, null, false);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvToastMsg);
        LinearLayout llMain = (LinearLayout) view.findViewById(R.id.llMain);
        // This drawable is the only line that differs among the three inflating methods. The
        // layout must contain llMain and tvToastMsg, or findViewById returns null and these calls
        // throw.
        llMain.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.toast_error_bg));
        tvMsg.setTextColor(m_Context.getResources().getColor(R.color.white));
        tvMsg.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void showSuccessToast(Context m_Context, String message) {
        Toast toast = new Toast(m_Context);
        LayoutInflater layoutInflater = (LayoutInflater) m_Context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_toast, null, false);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvToastMsg);
        LinearLayout llMain = (LinearLayout) view.findViewById(R.id.llMain);
        llMain.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.toast_success_bg));
        tvMsg.setTextColor(m_Context.getResources().getColor(R.color.white));
        tvMsg.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void showSimpleToast(Context m_Context, String message) {
        Toast toast = new Toast(m_Context);
        LayoutInflater layoutInflater = (LayoutInflater) m_Context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_toast, null, false);
        TextView tvMsg = (TextView) view.findViewById(R.id.tvToastMsg);
        LinearLayout llMain = (LinearLayout) view.findViewById(R.id.llMain);
        llMain.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.toast_bg));
        tvMsg.setTextColor(m_Context.getResources().getColor(R.color.white));
        tvMsg.setText(message);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Builds a plain TextView in code instead of inflating the layout.
     */
    public void showToast(Context m_Context, String message) {
        // This variant inflates no layout, so it does not depend on llMain or tvToastMsg existing.
        Toast toast = new Toast(m_Context);
        TextView tvMsg = new TextView(m_Context);
        tvMsg.setBackgroundDrawable(m_Context.getResources().getDrawable(R.drawable.info_bg));
        tvMsg.setTextColor(m_Context.getResources().getColor(R.color.white));
        tvMsg.setText(message);
        // The TextView itself is the toast content. Apart from the drawable and text colour, no
        // padding or layout parameters are set on it.
        toast.setView(tvMsg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
