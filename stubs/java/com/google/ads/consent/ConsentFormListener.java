// Stand-in for the Google consent SDK's ConsentFormListener: c() loaded, d() opened, a() closed, b() error.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void c() {
    }

    public void d() {
    }

    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void b(String errorDescription) {
    }
}
