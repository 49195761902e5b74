// Stand-in for Google Mobile Ads' banner AdView: no ad network here; an empty FrameLayout that keeps the request it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Unlike the real AdView, nothing throws IllegalStateException here when the ad size or unit
     * ID is unset.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
