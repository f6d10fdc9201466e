/*
 * Starts and stops the AWS S3 TransferService along with an upload notification. show builds the
 * notification, creating its channel on Android O and later, and passes it to the service as
 * intent extras with a fixed id and a remove flag. It then starts the service in the foreground on
 * O and later, or as a plain service on older releases. hide stops the same service class through
 * the application context.
 */
package com.ralsatra.inspection.ViewQuestion.Data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.ralsatra.inspection.R;

public class NotificationLoadUtils {
    /**
     * A fixed id, so every show call hands the service the same notification id.
     */
    private static final int UPLOAD_NOTIFICATION_ID = 144;
    private static final String FILE_UPLOAD_CHANNEL_ID = "file_upload_channel_id";
    private static final String FILE_UPLOAD_CHANNEL_NAME = "Fleetcheck file upload";

    public static void show(@NonNull Context context) {
        // The application context is used so the service start does not depend on the caller's
        // lifecycle.
        Intent intent = new Intent(context.getApplicationContext(), TransferService.class);
        intent.putExtra("notification", setupNotification(context));
        intent.putExtra("ongoing-notification-id", UPLOAD_NOTIFICATION_ID);
        intent.putExtra("remove-notification", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, startForegroundService is the way to start a service that is meant
            // to run in the foreground; the service then has to call startForeground itself.
            context.getApplicationContext().startForegroundService(intent);
        } else {
            context.getApplicationContext().startService(intent);
        }
    }

    public static void hide(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), TransferService.class);
        context.getApplicationContext().stopService(intent);
    }

    private static Notification setupNotification(Context context) {
        // The builder uses the same channel id that is created below on Android O and later,
        // because a notification posted to a channel that does not exist is not shown there.
        // setProgress(0, 0, true) draws an indeterminate bar.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, FILE_UPLOAD_CHANNEL_ID)
                        .setContentTitle("Fleetcheck")
                        .setContentText("Uploading file")
                        .setSmallIcon(R.drawable.ic_cloud_upload)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimaryInspection))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setProgress(0, 0, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(FILE_UPLOAD_CHANNEL_ID,
                    FILE_UPLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Creating a channel that already exists with the same id does not make a duplicate,
            // so calling show again is harmless.
            nm.createNotificationChannel(notificationChannel);
        }
        return mBuilder.build();
    }
}
