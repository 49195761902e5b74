// Stand-in for OneSignal's notification open result: notification.payload.additionalData is the notification's data payload.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {
    public Notification notification;

    OSNotificationOpenResult(JSONObject data) {
        notification = new Notification();
        notification.payload = new Payload();
        notification.payload.additionalData = data;
    }

    public static class Notification {
        public Payload payload;
    }

    public static class Payload {
        public JSONObject additionalData;
    }
}
