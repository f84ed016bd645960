/*
 * Keeps one shared holder for a progress dialog, so any caller can show a message, dismiss it
 * later, and ask whether it is still on screen.
 */
package apps.wm.saferides.hausco.util;

import android.app.ProgressDialog;
import android.content.Context;

public class WebAPIProgressDialog {

    public static WebAPIProgressDialog mInstance = null;

    public static WebAPIProgressDialog getInstance() {
        if (mInstance == null) {
            mInstance = new WebAPIProgressDialog();
        }
        return mInstance;
    }

    private ProgressDialog m_Dialog;

    public void showProgress(Context m_Context, String message) {
        // Each call builds a new dialog and drops any earlier one, so hideProgress can only
        // dismiss the most recent dialog.
        m_Dialog = new ProgressDialog(m_Context);
        m_Dialog.setMessage("" + message);
        m_Dialog.show();

    }

    public void hideProgress() {
        if ((null != m_Dialog) && m_Dialog.isShowing()) {
            m_Dialog.dismiss();
        }
    }


    public boolean isShowing() {
        return m_Dialog != null ? m_Dialog.isShowing() : false;
    }

}
