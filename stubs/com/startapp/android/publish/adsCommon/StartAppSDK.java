// Stand-in for the StartApp ad SDK, which no registry here serves: it shows no ads (no ad server
// here) and keeps what the app tells it, where a run can read it.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static String appId;
    public static String consentType;
    public static long consentTimestamp;
    public static Boolean consentGiven;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean given) {
        StartAppSDK.consentType = consentType;
        consentTimestamp = timestamp;
        consentGiven = given;
    }
}
