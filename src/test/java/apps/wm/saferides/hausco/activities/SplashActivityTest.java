/*
 * Robolectric tests for where SplashActivity leads after its three-second wait. Without a stored
 * user it opens WelcomeActivity. With a signed-in user it opens HomeDrawerActivity and reports the
 * device to the server with platform "android".
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import apps.wm.saferides.hausco.model.User;

public class SplashActivityTest extends AccountJobTestCase {

    @Test
    public void launchWithoutStoredUserOpensWelcomeAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the main looper's clock forward 3 seconds, which runs the delayed work
        // that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launchWithStoredUserOpensHomeAndReportsTheDevice() throws Exception {
        User user = signedInUser();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeDrawerActivity.class.getName(), next.getComponent().getClassName());

        // The device report arrives after the splash screen hands over, so the test waits before
        // reading the first device's platform.
        waitUntil(() -> !server.devicesOf(user.getUser_id()).isEmpty());
        List<JsonObject> devices = server.devicesOf(user.getUser_id());
        assertEquals("android", devices.get(0).get("platform").getAsString());
    }
}
