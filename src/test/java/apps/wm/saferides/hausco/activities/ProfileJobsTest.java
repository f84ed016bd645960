/*
 * Exercises the profile screens against the test server: showing the signed-in user, editing and
 * saving the profile, changing the password, and logging out from the profile screen or the
 * drawer. Screens are reached as a user reaches them, each one built from the intent its
 * predecessor started, so a wrong target fails at that step. Results are checked on both sides, in
 * the server's user record or a direct login call and in the user the app stores locally. The
 * invalid-input tests also confirm that nothing reached the server.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;
import apps.wm.saferides.hausco.webapi.WebApiParams;
import apps.wm.saferides.hausco.webapi.WebConstants;

/** Profile, edit profile, change password and log out (A5 to A8). */
public class ProfileJobsTest extends AccountJobTestCase {

    private HomeDrawerActivity home() {
        // setup() runs the full lifecycle up to resume, so the home screen has its views and
        // listeners ready to click.
        return Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
    }

    /** The profile screen, opened from home's profile button. */
    private MyProfileActivity profile() {
        HomeDrawerActivity home = home();
        click(home, R.id.img_profile);
        // The profile screen is built from the intent home actually started, after assertOpens has
        // checked its target.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertOpens(MyProfileActivity.class, intent);
        return Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
    }

    private View changePasswordDialog(MyProfileActivity profile, String oldPassword, String newPassword) {
        click(profile, R.id.btnChangePwd);
        // The dialog is the latest one shown; its decor view gives access to the fields typed into
        // below.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.et_oldpwd, oldPassword);
        type(dialog, R.id.et_newpwd, newPassword);
        // The confirmation gets the new password, so the dialog passes its match check unless a
        // test retypes this field afterward.
        type(dialog, R.id.et_cpwd, newPassword);
        return dialog;
    }

    private static int loginStatus(String email, String password) throws Exception {
        // Logs in against the server directly, bypassing the screens; the tests read a status of 1
        // as accepted and 0 as refused.
        return post(WebConstants.LOGIN_API_URL, WebApiParams.getLoginParams(email, password)).get("status").getAsInt();
    }

    @Test
    public void profileShowsTheStoredUsersNameAndPhone() throws Exception {
        signedInUser();
        MyProfileActivity profile = profile();
        // These values come from the user signed in before the screen opens.
        assertEquals("Ann Lee", text(profile, R.id.tvName));
        assertEquals("5551234567", text(profile, R.id.tvphone));
    }

    @Test
    public void editProfileSavesOnTheServerAndInTheStoredUser() throws Exception {
        User user = signedInUser();
        MyProfileActivity profile = profile();
        click(profile, R.id.btnEditProfile);
        MyEditProfileActivity edit = Robolectric.buildActivity(MyEditProfileActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        type(edit, R.id.etfirstname, "Marisol");
        type(edit, R.id.etsecondname, "Okafor");
        type(edit, R.id.etphone, "5550001111");
        type(edit, R.id.etaddress, "9 Park Lane");
        type(edit, R.id.etcity, "Leeds");
        type(edit, R.id.etpostalcode, "LS1 4AP");
        click(edit, R.id.btnsubmit);

        // The dialog with the back button appears only after the server answers, so the server
        // record and the stored user are read once it shows.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_previousscreen) != null);
        JsonObject saved = server.user(user.getUser_id());
        assertEquals("5550001111", saved.get("phone").getAsString());
        assertEquals("9 Park Lane", saved.get("address1").getAsString());
        assertEquals("Leeds", saved.get("city").getAsString());
        assertEquals("LS1 4AP", saved.get("zip").getAsString());
        // Both the server record and the locally stored user must carry the new values.
        assertEquals("5550001111", storedUser().getPhone_number());
        assertEquals("9 Park Lane", storedUser().getAddress());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_previousscreen).performClick();
        Intent back = shadowOf(edit).getNextStartedActivity();
        // The profile screen reopened from the dialog's button must join the new first and second
        // names.
        MyProfileActivity updated = Robolectric.buildActivity(MyProfileActivity.class, back).setup().get();
        assertEquals("Marisol Okafor", text(updated, R.id.tvName));
        assertEquals("5550001111", text(updated, R.id.tvphone));
        click(updated, R.id.btnEditProfile);
        MyEditProfileActivity again = Robolectric.buildActivity(MyEditProfileActivity.class,
                shadowOf(updated).getNextStartedActivity()).setup().get();
        // The first-name field is expected to start with a space, exactly as the edit screen fills
        // it.
        assertEquals(" Marisol", text(again, R.id.etfirstname));
        assertEquals("Leeds", text(again, R.id.etcity));
        assertEquals("LS1 4AP", text(again, R.id.etpostalcode));
    }

    @Test
    public void editProfileWithAnEmptyFieldShowsItsErrorAndSendsNothing() throws Exception {
        User user = signedInUser();
        MyEditProfileActivity edit = Robolectric.buildActivity(MyEditProfileActivity.class).setup().get();
        // A single space counts as empty, so the first-name error shows while the filled city
        // keeps its error hidden.
        type(edit, R.id.etfirstname, " ");
        type(edit, R.id.etcity, "Leeds");
        type(edit, R.id.etpostalcode, "LS1 4AP");
        click(edit, R.id.btnsubmit);

        assertEquals("First Name Required", text(edit, R.id.tv_fname_error));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_fname_error).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.tv_city_error).getVisibility());
        // Any pending request would run while idling, so a city still empty on the server proves
        // nothing was sent.
        idle();
        assertEquals("", server.user(user.getUser_id()).get("city").getAsString());
    }

    @Test
    public void changePasswordSignsOutAndTheNewPasswordSignsIn() throws Exception {
        User user = signedInUser();
        MyProfileActivity profile = profile();
        View dialog = changePasswordDialog(profile, PASSWORD, "newsecret1");
        // A successful change signs the user out: the welcome screen opens and the stored user is
        // gone.
        dialog.findViewById(R.id.tvSubmit).performClick();

        Intent welcomeIntent = nextStarted(profile);
        assertOpens(WelcomeActivity.class, welcomeIntent);
        assertNull(storedUser());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        type(welcome, R.id.etEmail, user.getEmail());
        type(welcome, R.id.etPwd, "newsecret1");
        click(welcome, R.id.tvSignIn);
        assertOpens(HomeDrawerActivity.class, nextStarted(welcome));
        // After the change the server refuses the old password.
        assertEquals(0, loginStatus(user.getEmail(), PASSWORD));
    }

    @Test
    public void changePasswordWithAWrongOldPasswordShowsTheServersMessage() throws Exception {
        User user = signedInUser();
        MyProfileActivity profile = profile();
        View dialog = changePasswordDialog(profile, "not-my-password", "newsecret1");
        dialog.findViewById(R.id.tvSubmit).performClick();

        // The toast shows the server's own message; no screen opens, the user stays signed in, and
        // the old password still works.
        assertToast("The old password is incorrect.");
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertNotNull(storedUser());
        assertEquals(1, loginStatus(user.getEmail(), PASSWORD));
    }

    @Test
    public void changePasswordWithAMistypedConfirmationShowsItsErrorAndSendsNothing() throws Exception {
        User user = signedInUser();
        MyProfileActivity profile = profile();
        View dialog = changePasswordDialog(profile, PASSWORD, "newsecret1");
        type(dialog, R.id.et_cpwd, "newsecret2");
        dialog.findViewById(R.id.tvSubmit).performClick();

        // The mismatch is caught in the dialog; waiting for the server makes sure no request is
        // still on its way before the password is checked as unchanged.
        assertEquals("Password not Matched", text(dialog, R.id.tvError_cpwd));
        waitForServer();
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals(1, loginStatus(user.getEmail(), PASSWORD));
    }

    @Test
    public void logOutFromProfileClearsTheUserAndTheNextLaunchOpensWelcome() throws Exception {
        signedInUser();
        MyProfileActivity profile = profile();
        click(profile, R.id.btnLogout);
        assertOpens(WelcomeActivity.class, shadowOf(profile).getNextStartedActivity());
        assertNull(storedUser());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper is advanced three seconds so the splash screen's delayed start runs;
        // with no stored user it opens welcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpens(WelcomeActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void logOutFromTheDrawerClearsTheUser() throws Exception {
        signedInUser();
        HomeDrawerActivity home = home();
        ExpandableListView drawer = home.findViewById(R.id.exp_drawer_menu);
        // Clicking the drawer entry at position 14 must both open welcome and clear the stored
        // user.
        drawer.performItemClick(null, 14, 14);
        assertOpens(WelcomeActivity.class, shadowOf(home).getNextStartedActivity());
        assertNull(storedUser());
    }
}
