// Stand-in for Google Mobile Ads' AdListener: k() loaded, f() closed, onAdFailedToLoad(int).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void k() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
