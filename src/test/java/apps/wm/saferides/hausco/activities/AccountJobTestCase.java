package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.ServerTestCase;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.util.HausCoPreference;

/** Steps shared by the account job tests (issue 4). */
public abstract class AccountJobTestCase extends ServerTestCase {

    /** The password of the users made by signedInUser(). */
    protected static final String PASSWORD = "secret123";

    /** A real device has an ANDROID_ID, which the app reports with its token; Robolectric starts with none. */
    @Before
    public void giveTheDeviceAnId() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static User storedUser() {
        return HausCoPreference.getInstance(app()).getUserDetails();
    }

    /** A user registered on the server but not signed in on this device. */
    protected static User registeredUser() throws Exception {
        User user = signedInUser();
        HausCoPreference.getInstance(app()).saveUserDetails(null);
        return user;
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String textOf(Activity a, int id) {
        return textOf(a.getWindow().getDecorView(), id);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until the activity starts another one and returns its Intent. */
    protected static Intent nextStarted(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void assertOpens(Class<? extends Activity> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** The latest toast's message: the WebmazixToast text, or a plain toast's text. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        TextView msg = view == null ? null : (TextView) view.findViewById(R.id.tvToastMsg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this message (the server's answer arriving). */
    protected static void assertToast(String expected) {
        try {
            waitUntil(() -> expected.equals(toastText()));
        } catch (AssertionError e) {
            assertEquals(expected, toastText());
        }
    }
}
