// Stand-in for the Google consent SDK's ConsentInfoUpdateListener: b() updated, a() failed.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void b(ConsentStatus consentStatus);

    void a(String errorDescription);
}
