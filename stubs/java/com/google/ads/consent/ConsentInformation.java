// Stand-in for the Google consent SDK's ConsentInformation: no consent server here; it holds the status (default UNKNOWN) and the EEA-or-unknown flag (default true), which a test may set.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    ConsentStatus status = ConsentStatus.UNKNOWN;
    private boolean inEeaOrUnknown = true;

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public void setLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        this.inEeaOrUnknown = inEeaOrUnknown;
    }

    /**
     * The publisherIds are ignored and onFailedToUpdateConsentInfo is never called, whereas the
     * real SDK queries with those ids and can report failure.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }
}
