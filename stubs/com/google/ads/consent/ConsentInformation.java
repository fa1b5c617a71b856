// Stand-in for Google's consent SDK, which no registry here serves. There is no consent server here:
// the request's location is unknown (requestLocationInEeaOrUnknown, true until set), no ad provider
// is named, and an update answers with the status stored (UNKNOWN until one is set), posted to the
// main thread as a server's answer comes later.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;
    public ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    public boolean requestLocationInEeaOrUnknown = true;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onConsentInfoUpdated(consentStatus);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public List<AdProvider> getAdProviders() {
        return new ArrayList<AdProvider>();
    }
}
