// Stand-in for the Google consent SDK's ConsentForm: no form to show here; it reports loaded, and when shown, opened then closed with the status ConsentInformation holds.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void m() {
        if (listener != null) {
            listener.c();
        }
    }

    public void n() {
        if (listener != null) {
            listener.d();
            listener.a(ConsentInformation.e(context).status, false);
        }
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder h(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder j() {
            return this;
        }

        public Builder i() {
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(context, listener);
        }
    }
}
