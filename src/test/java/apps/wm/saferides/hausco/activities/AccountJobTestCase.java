package apps.wm.saferides.hausco.activities;

import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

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
}
