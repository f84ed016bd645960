/*
 * Robolectric tests for sign-in and forgotten password on WelcomeActivity. The welcome helper
 * builds the screen and fills in email and password without submitting. The tests check that a
 * valid sign-in stores the user and opens home, that empty or malformed fields are rejected
 * locally, and that the server's messages appear as toasts. The forgotten-password test reads the
 * new password from captured console output and then uses it to sign in.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

public class WelcomeActivityTest extends AccountJobTestCase {

    private WelcomeActivity welcome(String email, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        type(welcome, R.id.etEmail, email);
        type(welcome, R.id.etPwd, password);
        return welcome;
    }

    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        User user = registeredUser();
        WelcomeActivity welcome = welcome(user.getEmail(), PASSWORD);
        click(welcome, R.id.tvSignIn);

        assertOpens(HomeDrawerActivity.class, nextStarted(welcome));
        assertEquals(user.getUser_id(), storedUser().getUser_id());
        assertEquals(user.getEmail(), storedUser().getEmail());
    }

    @Test
    public void signInNeedsAnEmailWellFormedAndAPassword() {
        // With both fields empty, both "Required" errors show.
        WelcomeActivity welcome = welcome("", "");
        click(welcome, R.id.tvSignIn);
        assertEquals("Email Required", text(welcome, R.id.tv_email_error));
        assertEquals("Password Required", text(welcome, R.id.tv_pwd_error));

        // A malformed email with a valid password shows only the email error and hides the
        // password error.
        type(welcome, R.id.etEmail, "ann.example.com");
        type(welcome, R.id.etPwd, PASSWORD);
        click(welcome, R.id.tvSignIn);
        assertEquals("Invalid Email.", text(welcome, R.id.tv_email_error));
        assertEquals(View.GONE, welcome.findViewById(R.id.tv_pwd_error).getVisibility());

        idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(storedUser());
    }

    @Test
    public void signInWithWrongPasswordShowsTheServersMessage() throws Exception {
        User user = registeredUser();
        WelcomeActivity welcome = welcome(user.getEmail(), "wrong-password");
        click(welcome, R.id.tvSignIn);

        assertToast("Invalid email or password.");
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(storedUser());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatSignsIn() throws Exception {
        User user = registeredUser();
        WelcomeActivity welcome = welcome(user.getEmail(), "");
        // System.out is captured to read the printed mail and restored in finally, so later output
        // reaches the console even if the toast check fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            click(welcome, R.id.tvForgotPwd);
            assertToast("A new password has been sent to your email.");
        } finally {
            System.setOut(console);
        }

        // The group captures the non-space run after the phrase. If nothing matches, the failure
        // message shows everything that was printed.
        Matcher mail = Pattern.compile("your new password is: (\\S+)").matcher(printed.toString());
        assertTrue(printed.toString(), mail.find());
        // The new password signs in with status 1, while the old one now returns 0, so the reset
        // replaced it.
        assertEquals(1, post(WebConstants.LOGIN_API_URL, WebApiParams.getLoginParams(user.getEmail(), mail.group(1)))
                .get("status").getAsInt());
        assertEquals(0, post(WebConstants.LOGIN_API_URL, WebApiParams.getLoginParams(user.getEmail(), PASSWORD))
                .get("status").getAsInt());
    }

    @Test
    public void forgotPasswordForAnUnknownEmailShowsTheServersMessage() {
        // An email with no account gets the server's message as a toast.
        WelcomeActivity welcome = welcome("nobody@example.com", "");
        click(welcome, R.id.tvForgotPwd);
        assertToast("No account is registered with this email.");
    }
}
