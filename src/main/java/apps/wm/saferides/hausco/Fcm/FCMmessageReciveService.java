/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications that open
 * SplashActivity when tapped. onMessageReceived reads title and message from the data map and
 * passes them to sendNotification, which builds a one-shot PendingIntent and posts an
 * auto-cancelling notification.
 */
package apps.wm.saferides.hausco.Fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import apps.wm.saferides.hausco.R;
import apps.wm.saferides.hausco.activities.SplashActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FCMmessageReciveService extends FirebaseMessagingService {

    public FCMmessageReciveService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM", "  I'm intwo FCMmessageReciveService!!!");
        Log.d("FCM", remoteMessage.getData().toString());
        Map<String, String> data = remoteMessage.getData();
        // A message missing either the title or the message key is only logged, and no
        // notification is shown.
        if (data != null) {
            if (data.get("title") != null && data.get("message") != null)
                sendNotification(data.get("title"), data.get("message"));
        }
    }

    private void sendNotification(String title, String message) {

        Intent i = new Intent(this, SplashActivity.class);
        // Marks the launch with a boolean notification extra; CLEAR_TOP removes activities stacked
        // above an existing SplashActivity instance.
        i.putExtra("notification", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time, cut to int, is the request code, so each notification usually gets its
        // own PendingIntent instead of reusing an earlier one. FLAG_ONE_SHOT lets it fire only
        // once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), i,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(this)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The time-based id keeps later notifications from replacing earlier ones that are still
        // shown.
        mNotificationManager.notify((int) System.currentTimeMillis(), notificationbuilder.build());

    }
}
