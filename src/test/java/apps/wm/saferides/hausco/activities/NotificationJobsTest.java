/*
 * Checks notifications both ways: the in-app list, read from the server for a signed-in user, and
 * a push handled by the messaging service, whose posted notification is followed through splash
 * and home to the list. Robolectric's shadows supply the posted notifications and the Intents
 * their taps would send.
 */
package apps.wm.saferides.hausco.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import apps.wm.saferides.hausco.Fcm.FCMmessageReciveService;
import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.model.User;

/** The notification list (A10) and a push (A11). */
public class NotificationJobsTest extends AccountJobTestCase {

    @Test
    public void notificationsListTheUsersPushesNewestFirst() throws Exception {
        User user = signedInUser();
        // One push is added on the server next to the welcome notification the user already has,
        // so the list should show two rows, the newer first.
        server.pushNotification(user.getUser_id(), "Appointment", "Appointment #3 on <b>12 Jan</b> is booked.");

        Activity_Notification screen = Robolectric.buildActivity(Activity_Notification.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_notification);
        // Rows arrive after an asynchronous request, so the test waits until both are laid out.
        waitUntil(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        assertEquals("Appointment", text(newest, R.id.tv_notification_title));
        // The bold tags in the server's text are rendered, leaving plain text in the row.
        assertEquals("Appointment #3 on 12 Jan is booked.", text(newest, R.id.tv_desc));
        assertEquals("Welcome", text(list.getChildAt(1), R.id.tv_notification_title));
        assertEquals("Welcome, Ann! Your account is ready.", text(list.getChildAt(1), R.id.tv_desc));
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheNotificationsThroughSplashAndHome() throws Exception {
        signedInUser();
        FCMmessageReciveService service = Robolectric.setupService(FCMmessageReciveService.class);
        // The message carries only the data fields title and message, which become the
        // notification's title and text.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Order").addData("message", "Your order #7 is on its way.").build());

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Order", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your order #7 is on its way.", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent gives the Intent the PendingIntent would send, without sending it.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertOpens(SplashActivity.class, tap);
        assertTrue(tap.getBooleanExtra("notification", false));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Advances the main looper's clock by three seconds so that the splash's delayed start of
        // home runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent homeIntent = shadowOf(splash).getNextStartedActivity();
        assertOpens(HomeDrawerActivity.class, homeIntent);
        HomeDrawerActivity home = Robolectric.buildActivity(HomeDrawerActivity.class, homeIntent).setup().get();
        // Home, opened with the Intent the splash passed on, goes straight on to the notification
        // list.
        assertOpens(Activity_Notification.class, shadowOf(home).getNextStartedActivity());

        // A second push, later: each of the two notifications opens the app when tapped.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Booking").addData("message", "Your booking is confirmed.").build());
        // The second push adds a notification instead of replacing the first, so two are posted.
        posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification shown : posted) {
            // send() fires the PendingIntent itself, and its activity start is recorded on the
            // application, not on an activity.
            shown.contentIntent.send();
            assertOpens(SplashActivity.class, shadowOf((Application) app()).getNextStartedActivity());
        }
    }
}
