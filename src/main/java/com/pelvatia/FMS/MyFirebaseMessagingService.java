/*
 * Turns Firebase Cloud Messaging traffic into app behaviour. A data message becomes a local
 * notification only while a value is stored under the "token" key. A new device token is saved
 * under "device_token" and, when a "token" key exists, sent to the server through
 * updateDeviceToken, whose outcome is only logged. Tapping the notification opens
 * NavigationActivity.
 */
package com.pelvatia.FMS;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import retrofit2.Call;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "RalsatraFirebaseMsg";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, " " + remoteMessage.getData().toString() + " " + SharedHelper.getKey(this, "token"));
        // Only the data map is read, so a message with an empty data map produces nothing.
        if (remoteMessage.getData().size() > 0) {
            // A null value under "token" suppresses the notification even when the data map has
            // content.
            if (SharedHelper.getKey(this, "token") != null) {
                // The notification body is taken from the "message" entry of the data map.
                sendNotification(remoteMessage.getData().get("message"));
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is stored before the upload check, so it is kept locally even when no "token"
        // key exists or the request fails.
        SharedHelper.putKey(this, "device_token", token);
        if (SharedHelper.containsKey(this, "token")) {
            // The server receives the new device token together with the value stored under
            // "token".
            ApiClient.build().updateDeviceToken(token, SharedHelper.getKey(this, "token"), new BaseCallback<BaseResponse<Void>>(this) {
                @Override
                public void onResponse(Call<BaseResponse<Void>> call, Response<BaseResponse<Void>> response) {
                    super.onResponse(call, response);
                    Log.e(TAG, "Notifications token updating result: " + response.isSuccessful());
                }

                @Override
                public void onFailure(Call<BaseResponse<Void>> call, Throwable t) {
                    // This override does not call super, so any failure handling in BaseCallback
                    // is bypassed and the error is only logged.
                    Log.e(TAG, "Notifications token updating error: " + t.getMessage());
                    t.printStackTrace();
                }
            });
        }
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, NavigationActivity.class);
        // If NavigationActivity is already in the task, the activities above it are cleared
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the pending intent usable once, so the tap launches the activity a
        // single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "")
                        .setSmallIcon(R.drawable.ic_logo_notification)
                        .setContentTitle("Ralsatra Inspector")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(this, R.color.blue))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 0, so a new message replaces the one currently shown instead
        // of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
