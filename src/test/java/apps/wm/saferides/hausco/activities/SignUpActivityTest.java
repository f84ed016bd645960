/*
 * Robolectric tests for sign-up. filledSignUp opens the welcome screen, taps its sign-up link and
 * builds SignUpActivity from the intent that the welcome screen started, then fills in a valid
 * form. The tests cover a successful sign-up (stored user, server record and device report), field
 * validation, an email that is already registered, and forms filled from Facebook and Twitter
 * extras.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;

public class SignUpActivityTest extends AccountJobTestCase {

    /** Sign-up opened from the welcome screen, with a valid form filled in. */
    private SignUpActivity filledSignUp(String email) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.tvSignUp);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // The activity is built from the intent the welcome screen actually started, so anything
        // that intent carries reaches the form.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        type(signUp, R.id.etFirstName, "Bea");
        type(signUp, R.id.etLastName, "Moss");
        type(signUp, R.id.etEmail, email);
        type(signUp, R.id.etPhoneNumber, "5559876543");
        type(signUp, R.id.etAddress, "2 High Street");
        type(signUp, R.id.etPwd, "password1");
        type(signUp, R.id.etConfirmPwd, "password1");
        return signUp;
    }

    @Test
    public void signUpCreatesTheAccountStoresTheUserOpensHomeAndReportsTheDevice() {
        // nanoTime makes the address unique on every run, so the server never treats it as already
        // registered.
        String email = "bea." + System.nanoTime() + "@example.studio";
        SignUpActivity signUp = filledSignUp(email);
        click(signUp, R.id.tvSignUp);

        assertOpens(HomeDrawerActivity.class, nextStarted(signUp));
        User stored = storedUser();
        assertEquals(email, stored.getEmail());
        assertEquals("Moss", server.user(stored.getUser_id()).get("last_name").getAsString());
        // The device is reported after home opens, so the test waits for the server to list it.
        waitUntil(() -> !server.devicesOf(stored.getUser_id()).isEmpty());
    }

    @Test
    public void signUpChecksTheFieldsBeforeSending() {
        // Each step fixes the previous error and triggers the next one: a malformed email, then
        // "short" (5 characters, under the minimum of 8), then confirm-password text that does not
        // match.
        SignUpActivity signUp = filledSignUp("bea.example.com");
        click(signUp, R.id.tvSignUp);
        assertEquals("Invalid Email.", text(signUp, R.id.tv_email_error));

        type(signUp, R.id.etEmail, "bea@example.com");
        type(signUp, R.id.etPwd, "short");
        click(signUp, R.id.tvSignUp);
        assertEquals("Enter min 8 characters", text(signUp, R.id.tv_pwd_error));

        type(signUp, R.id.etPwd, "password1");
        type(signUp, R.id.etConfirmPwd, "password2");
        click(signUp, R.id.tvSignUp);
        assertEquals("Password not Matched", text(signUp, R.id.tv_cpwd_error));

        // Even after pending work runs, no screen opens and no user is stored, so a form that
        // fails validation never completes sign-up.
        idle();
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertNull(storedUser());
    }

    @Test
    public void signUpWithARegisteredEmailShowsTheServersMessage() throws Exception {
        SignUpActivity signUp = filledSignUp(registeredUser().getEmail());
        click(signUp, R.id.tvSignUp);

        assertToast("This email is already registered. Please sign in.");
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertNull(storedUser());
    }

    @Test
    public void socialExtrasFillTheFormAndSignUpLinksTheProvider() {
        // The Facebook name "Cleo Hart" is split into first name "Cleo" and last name "Hart", and
        // the email field is filled and locked.
        Intent facebook = new Intent(app(), SignUpActivity.class)
                .putExtra("fb_id", "10001").putExtra("fb_name", "Cleo Hart")
                .putExtra("fb_email", "cleo@example.com").putExtra("from_page", "facebook");
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, facebook).setup().get();
        assertEquals("Cleo", text(signUp, R.id.etFirstName));
        assertEquals("Hart", text(signUp, R.id.etLastName));
        assertEquals("cleo@example.com", text(signUp, R.id.etEmail));
        assertFalse(signUp.findViewById(R.id.etEmail).isEnabled());
        type(signUp, R.id.etPhoneNumber, "5559876543");
        type(signUp, R.id.etAddress, "2 High Street");
        type(signUp, R.id.etPwd, "password1");
        type(signUp, R.id.etConfirmPwd, "password1");
        click(signUp, R.id.tvSignUp);
        assertOpens(HomeDrawerActivity.class, nextStarted(signUp));
        User stored = storedUser();
        // The Facebook id is saved on the server record as the string "10001".
        assertEquals(new JsonPrimitive("10001"), server.user(stored.getUser_id()).get("fb_id"));
        waitUntil(() -> !server.devicesOf(stored.getUser_id()).isEmpty());

        // The Twitter extras fill and lock only the email field; this part of the test stops
        // before signing up.
        Intent twitter = new Intent(app(), SignUpActivity.class)
                .putExtra("T_Twitterid", "20002").putExtra("T_EmailAddress", "dan@example.com")
                .putExtra("from_page", "twitter");
        signUp = Robolectric.buildActivity(SignUpActivity.class, twitter).setup().get();
        EditText email = signUp.findViewById(R.id.etEmail);
        assertEquals("dan@example.com", email.getText().toString());
        assertFalse(email.isEnabled());
    }
}
