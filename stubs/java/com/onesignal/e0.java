// Stand-in for OneSignal's notification open result (obfuscated e0): a.a.e is the notification's data payload.
package com.onesignal;

import org.json.JSONObject;

public class e0 {
    public Notification a;

    e0(JSONObject data) {
        a = new Notification();
        a.a = new Payload();
        a.a.e = data;
    }

    public static class Notification {
        public Payload a;
    }

    public static class Payload {
        public JSONObject e;
    }
}
