// Stand-in for the OneSignal push SDK (obfuscated l0): no push service here; openNotification(data) plays the phone's part, delivering a tapped notification to the registered handler.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class l0 {
    private static u openedHandler;

    public static l W0(Context context) {
        return new l();
    }

    public static void openNotification(JSONObject data) {
        if (openedHandler != null) {
            openedHandler.a(new e0(data));
        }
    }

    public enum w {
        Notification
    }

    public interface u {
        void a(e0 result);
    }

    public static class l {
        private u handler;
        private w display;

        public l c(u handler) {
            this.handler = handler;
            return this;
        }

        public l a(w display) {
            this.display = display;
            return this;
        }

        public void b() {
            openedHandler = handler;
        }
    }
}
