// Stand-in for the StartApp ad SDK, which no registry here serves: it shows no ads (no ad server
// here) and keeps what the app asks of it, where a run can read it.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

public class StartAppAd {
    public static boolean splashDisabled;
    /** The splash asked for while the splash was not disabled, else null. */
    public static SplashConfig splash;
    public static int adsAsked;
    public static int backPresses;

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        if (!splashDisabled) splash = config;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public static void showAd(Context context) {
        adsAsked++;
    }

    public static void onBackPressed(Context context) {
        backPresses++;
    }
}
