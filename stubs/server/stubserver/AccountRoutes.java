package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import static stubserver.StubServer.console;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.failMissing;
import static stubserver.StubServer.isEmail;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * Accounts and devices: sign up, sign in, social sign up, profile, passwords, device tokens, the
 * notification list and the app invitation. Passwords are kept as salted hashes, apart from the users.
 */
class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final StubServer s;
    private int lastUserId = 0;

    AccountRoutes(StubServer s) {
        this.s = s;
        s.route("User_signup/signup", b -> signUp(b, false));
        s.route("Social_media_signup/social_signup", b -> signUp(b, true));
        s.route("User_login/login", this::login);
        s.route("Update_profile/update", this::update);
        s.route("Change_password/change_password", this::changePassword);
        s.route("Forgot_password/forgot_password", this::forgotPassword);
        s.route("Share_app/share_app", this::shareApp);
        s.route("Fcm_token_update/fcm_token", this::fcmToken);
        s.route("Push_Noti/pushData", this::notificationList);
    }

    private JsonObject signUp(JsonObject b, boolean social) throws Exception {
        String blank = social ? missing(b, "first_name", "last_name", "email", "phone", "address1")
                : missing(b, "first_name", "last_name", "email", "password", "phone", "address1");
        if (blank != null) {
            return failMissing(blank);
        }
        String email = str(b, "email").trim();
        String password = str(b, "password");
        if (!isEmail(email)) {
            return fail("Please enter a valid email address.");
        }
        if (s.userByEmail(email) != null) {
            return fail("This email is already registered. Please sign in.");
        }
        if (social && str(b, "fb_id").isEmpty() && str(b, "twit_id").isEmpty()) {
            return fail("The Facebook or Twitter account is missing.");
        }
        if ((!social || !password.isEmpty()) && password.length() < 8) {
            return fail("The password must have at least 8 characters.");
        }
        String id = String.valueOf(++lastUserId);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        u.addProperty("email", email);
        fillProfile(u, b);
        u.addProperty("address2", "");
        u.addProperty("city", "");
        u.addProperty("zip", "");
        u.addProperty("state", "");
        u.addProperty("country", "");
        if (social) {
            u.addProperty("fb_id", str(b, "fb_id"));
            u.addProperty("twit_id", str(b, "twit_id"));
        }
        s.users.put(id, u);
        // A social account without a password gets a random one it never sees (forgot password resets it).
        s.passwords.put(id, hash(id, password.isEmpty() ? newPassword() : password));
        s.pushNotification(id, "Welcome", "Welcome, " + str(u, "first_name") + "! Your account is ready.");
        JsonObject r = ok("Registration successful.");
        r.add("userDetails", u);
        return r;
    }

    /** Copies the profile fields of a sign-up or update request, under both spellings the app reads. */
    private static void fillProfile(JsonObject u, JsonObject b) {
        u.addProperty("first_name", str(b, "first_name").trim());
        u.addProperty("last_name", str(b, "last_name").trim());
        u.addProperty("phone", str(b, "phone").trim());
        u.addProperty("phone_number", str(b, "phone").trim());
        u.addProperty("address1", str(b, "address1").trim());
        u.addProperty("address", str(b, "address1").trim());
    }

    private JsonObject login(JsonObject b) throws Exception {
        String blank = missing(b, "email", "password");
        if (blank != null) {
            return failMissing(blank);
        }
        JsonObject u = s.userByEmail(str(b, "email"));
        if (u == null || !s.passwords.get(str(u, "user_id")).equals(hash(str(u, "user_id"), str(b, "password")))) {
            return fail("Invalid email or password.");
        }
        JsonObject r = ok("Login successful.");
        r.add("userDetails", u);
        return r;
    }

    private JsonObject update(JsonObject b) {
        JsonObject u = s.user(str(b, "user_id"));
        if (u == null) {
            return fail("Unknown user. Please sign in again.");
        }
        String blank = missing(b, "first_name", "last_name", "phone", "address1", "city", "zip");
        if (blank != null) {
            return failMissing(blank);
        }
        if (!str(b, "email").trim().isEmpty() && !str(b, "email").trim().equalsIgnoreCase(str(u, "email"))) {
            return fail("The email address cannot be changed.");
        }
        fillProfile(u, b);
        u.addProperty("city", str(b, "city").trim());
        u.addProperty("zip", str(b, "zip").trim());
        JsonObject r = ok("Profile updated successfully.");
        r.add("userDetails", u);
        return r;
    }

    private JsonObject changePassword(JsonObject b) throws Exception {
        String blank = missing(b, "email", "old_password", "new_password");
        if (blank != null) {
            return failMissing(blank);
        }
        JsonObject u = s.userByEmail(str(b, "email"));
        if (u == null) {
            return fail("No account is registered with this email.");
        }
        String id = str(u, "user_id");
        if (!s.passwords.get(id).equals(hash(id, str(b, "old_password")))) {
            return fail("The old password is incorrect.");
        }
        if (str(b, "new_password").length() < 8) {
            return fail("The new password must have at least 8 characters.");
        }
        s.passwords.put(id, hash(id, str(b, "new_password")));
        return ok("Password changed. Please sign in with your new password.");
    }

    private JsonObject forgotPassword(JsonObject b) throws Exception {
        if (missing(b, "email") != null) {
            return failMissing("email");
        }
        JsonObject u = s.userByEmail(str(b, "email"));
        if (u == null) {
            return fail("No account is registered with this email.");
        }
        String id = str(u, "user_id");
        String password = newPassword();
        s.passwords.put(id, hash(id, password));
        console("[MAIL] To: " + str(u, "email") + " | Subject: Your new password | Hello " + str(u, "first_name")
                + ", your new password is: " + password + " . Please sign in and change it from your profile.");
        return ok("A new password has been sent to your email.");
    }

    private JsonObject shareApp(JsonObject b) {
        String email = str(b, "email").trim();
        if (email.isEmpty()) {
            return failMissing("email");
        }
        if (!isEmail(email)) {
            return fail("Please enter a valid email address.");
        }
        console("[MAIL] To: " + email + " | Subject: You're invited | A friend invites you to book beauty"
                + " services and shop with our app. Download it from your app store and sign up.");
        return ok("Invitation sent to " + email + ".");
    }

    private JsonObject fcmToken(JsonObject b) {
        String userId = str(b, "user_id");
        if (s.user(userId) == null) {
            return fail("Unknown user.");
        }
        if (missing(b, "device_id") != null) {
            return failMissing("device_id");
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_id", userId);
        d.addProperty("device_id", str(b, "device_id"));
        d.addProperty("fcm_id", str(b, "fcm_id"));
        d.addProperty("platform", str(b, "platform").toLowerCase());
        s.devices.put(str(b, "device_id"), d);
        return ok("Token updated");
    }

    private JsonObject notificationList(JsonObject b) {
        String userId = str(b, "user_id");
        JsonObject details = new JsonObject();
        JsonArray list = s.notifications.get(userId);
        details.add("push_list", list == null ? new JsonArray() : list.deepCopy());
        JsonObject r;
        if (s.user(userId) == null) {
            r = fail("Unknown user. Please sign in again.");
        } else {
            r = ok(list == null ? "You have no notifications yet." : "");
        }
        r.add("userDetails", details);
        return r;
    }

    private static String newPassword() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder p = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            p.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return p.toString();
    }

    private static String hash(String userId, String password) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest((userId + ":" + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : d) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }
}
