/*
 * Runs once per process start. It sets up OneSignal push notifications with a handler for taps,
 * registers a serif font from assets, and starts AppTracker with an app-level event. The handler
 * reads a notification's extra data and opens a video, an external link or the splash screen.
 */
package com.selnora.freefullmovies;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.example.util.AppConfig;
import com.example.util.AppTracker;
import com.example.util.FontLoader;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.Builder oneSignal = OneSignal.startInit(this);

        oneSignal.setNotificationOpenedHandler(new NotificationOpenHandler());
        // Notifications arriving while the app is in front are still shown as notifications.
        oneSignal.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        oneSignal.init();

        FontLoader.load(getApplicationContext(),"SERIF","fonts/Poppins-Regular_0.ttf");
        AppTracker.init(this);
        AppTracker.getInstance().track(AppTracker.Target.APP);
    }

    /**
     * A video_id other than "0" opens ActivityVideoDetails: "42" sets AppConfig.selectedVideoId
     * and passes Id "42" with isNotification true. A "0" with an external_link that is neither
     * null nor "false" opens that link in a viewer, and any other "0" opens SplashActivity.
     * Without video_id nothing opens, even if a link is given.
     */
    private class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;

            if (data!=null) {
                String videoId = data.optString("video_id", null);
                String externalLink = data.optString("external_link", null);

                if(videoId!=null) {
                    Intent intent;
                    if (!videoId.equals("0")) {
                        AppConfig.selectedVideoId = videoId;
                        intent = new Intent(MyApplication.this, ActivityVideoDetails.class);
                        intent.putExtra("Id", AppConfig.selectedVideoId);
                        intent.putExtra("isNotification",true);
                    }
                    else if(externalLink != null && !externalLink.equals("false")){
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
                        // NEW_TASK is needed because these intents start from the application
                        // context, which has no activity task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                    else
                        intent = new Intent(MyApplication.this, SplashActivity.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        }
    }
}
