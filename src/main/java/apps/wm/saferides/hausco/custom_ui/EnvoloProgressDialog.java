/*
 * Wraps one Android ProgressDialog behind a lazily created shared instance, so a screen can show a
 * spinner with a message, then later hide it or ask whether it is showing.
 */
package apps.wm.saferides.hausco.custom_ui;

import android.app.ProgressDialog;
import android.content.Context;

public class EnvoloProgressDialog {

    private ProgressDialog m_Dialog;
    public static EnvoloProgressDialog mInstance;

    public static EnvoloProgressDialog getInstance() {
        if (mInstance == null) {
            mInstance = new EnvoloProgressDialog();
        }
        return mInstance;
    }

    public void showProgress(Context m_Context, String message) {
        // Each call builds a new dialog and overwrites m_Dialog, so hideProgress and isShowing
        // only see the most recent one. The "" + prefix turns a null message into the text "null".
        m_Dialog = new ProgressDialog(m_Context);
        m_Dialog.setCanceledOnTouchOutside(false);
        m_Dialog.setMessage("" + message);
        m_Dialog.show();
    }

    public void hideProgress() {
        if (m_Dialog != null && m_Dialog.isShowing())
            m_Dialog.dismiss();
    }

    public boolean isShowing() {
        return m_Dialog != null ? m_Dialog.isShowing() : false;
    }
}
