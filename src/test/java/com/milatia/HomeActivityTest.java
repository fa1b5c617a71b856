/*
 * Drives HomeActivity under Robolectric and checks what it leaves behind: list rows, started
 * intents, pinned shortcuts, shown dialogs, and the values kept in the static fields of StartAppAd
 * and StartAppSDK and in the ConsentInformation singleton. Each test launches through launch(),
 * acts on views, menu items or dialogs, and then reads the outcome. Those static fields persist
 * from one launch to the next, so resetStandIns runs before every test, and a test that needs a
 * second fresh start calls it again itself.
 */
package com.milatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The consent status set here before launch() is the one a consent update answers with, since
     * the singleton returns its stored status.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConsentInformation consent = ConsentInformation.getInstance(app);

    /**
     * Restores UNKNOWN consent, a location in the EEA or unknown, an enabled splash with none
     * recorded, zero counters and null SDK fields; consentTimestamp is left as is because only
     * yesStoresPersonalizedConsent reads it, after its click writes it.
     */
    @Before
    public void resetStandIns() {
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        consent.requestLocationInEeaOrUnknown = true;
        StartAppAd.splashDisabled = false;
        StartAppAd.splash = null;
        StartAppAd.adsAsked = StartAppAd.backPresses = 0;
        StartAppSDK.appId = StartAppSDK.consentType = null;
        StartAppSDK.consentGiven = null;
    }

    /**
     * Returns the controller rather than the activity, so destroyCancelsTheConsentDialog can drive
     * the lifecycle past setup().
     */
    private ActivityController<HomeActivity> launch(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private HomeActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
    }

    /**
     * Returns the first child of the dialog's custom frame, the view shown in place of a plain
     * message; the privacy tests cast it to the layout or WebView they expect.
     */
    private static View custom(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void launchShowsTheTenCategoriesInOrder() {
        // Each row's texts and image resource are compared with the activity's own arrays at the
        // same index, so the test checks order and pairing rather than fixed strings.
        HomeActivity activity = launch();
        assertEquals("YOUR_STARTAPP_APP_ID", StartAppSDK.appId);
        ListView list = activity.findViewById(R.id.listviewID);
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(activity.nameArray[i], ((TextView) row.findViewById(R.id.nameTextViewID)).getText());
            assertEquals(activity.infoArray[i], ((TextView) row.findViewById(R.id.infoTextViewID)).getText());
            ImageView image = row.findViewById(R.id.imageViewID);
            assertEquals((int) activity.imageArray[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tappingARowOpensItsCategory() {
        ListView list = launch().findViewById(R.id.listviewID);
        // performItemClick takes the row view, its position and its id, both 2 here, which is the
        // third category.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the check instead of matching 0.
        assertEquals(2, intent.getIntExtra("category", -1));
        assertEquals("music", intent.getStringExtra("animal"));
        assertEquals("music", Robolectric.buildActivity(MainActivity.class, intent).setup().get().getTitle());
    }

    @Test
    public void aLaunchOutsideTheEeaShowsTheSplashUnlessLaunchfirstIsFalse() {
        consent.requestLocationInEeaOrUnknown = false;
        launch();
        assertEquals(SplashConfig.Theme.ASHEN_SKY, StartAppAd.splash.theme);
        assertEquals("Loading...", StartAppAd.splash.appName);

        // @Before ran only once for this test, so the second scenario resets by hand, then stores
        // firstrun false and launches with launchfirst false.
        resetStandIns();
        consent.requestLocationInEeaOrUnknown = false;
        app.getSharedPreferences("com.milatia", 0).edit().putBoolean("firstrun", false).commit();
        launch(new Intent().putExtra("launchfirst", false));
        // StartAppAd records a splash only while it is not disabled, so a null splash here means
        // disableSplash ran before any showSplash.
        assertNull(StartAppAd.splash);
        assertTrue(StartAppAd.splashDisabled);
    }

    @Test
    public void firstLaunchPinsAShortcutToHome() {
        launch();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("shortcutID", pinned.get(0).getId());
        assertEquals(HomeActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchChecksConsentAgainButPinsNoShortcut() {
        launch();
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertTrue(launch().mShowNonPersonalizedAdRequests);
        // getShownDialogs collects every dialog shown during the test, so a count of one means the
        // second launch added none to the first launch's prompt, just as one pinned shortcut means
        // none was pinned again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(1, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void firstLaunchAsksConsentInADialogOnlyAChoiceCloses() {
        launch();
        assertTrue(StartAppAd.splashDisabled);
        assertNull(StartAppAd.splash);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the close button that closeRecordsNoChoice clicks; on this first
        // prompt it is expected hidden, and back must not dismiss the dialog, so only Yes or No
        // ends it.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void nonPersonalizedStoredBeforeTheLaunchSetsTheFlag() {
        consent.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        HomeActivity activity = launch();
        assertTrue(activity.mShowNonPersonalizedAdRequests);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void yesStoresPersonalizedConsent() {
        HomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The two currentTimeMillis readings bracket the click, so the timestamp passed to
        // setUserConsent must be taken during it.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.btn_eu_consent_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.PERSONALIZED, consent.consentStatus);
        assertFalse(activity.mShowNonPersonalizedAdRequests);
        assertEquals("pas", StartAppSDK.consentType);
        assertTrue(StartAppSDK.consentGiven);
        assertTrue(StartAppSDK.consentTimestamp >= before && StartAppSDK.consentTimestamp <= System.currentTimeMillis());
        assertEquals(1, StartAppAd.adsAsked);
    }

    @Test
    public void noStoresNonPersonalizedConsent() {
        HomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_eu_consent_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.consentStatus);
        assertTrue(activity.mShowNonPersonalizedAdRequests);
        assertEquals("pas", StartAppSDK.consentType);
        assertFalse(StartAppSDK.consentGiven);
        assertEquals(1, StartAppAd.adsAsked);
    }

    @Test
    public void closeRecordsNoChoice() {
        // This opens a second consent dialog over the one the launch showed; getLatestDialog
        // returns the newer one.
        launch().showMyConsentDialog(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog button dismisses its dialog through a message on the main looper, so the
        // looper is idled before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.UNKNOWN, consent.consentStatus);
        assertNull(StartAppSDK.consentGiven);
        assertEquals(0, StartAppAd.adsAsked);
    }

    @Test
    public void learnMoreListsThePolicyAndThePartners() {
        launch();
        // The learn-more view sits inside the consent dialog the launch left showing, and its
        // click opens a separate dialog that becomes the latest.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_eu_learn_more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        // With the empty provider list ConsentInformation returns, the inner layout is expected to
        // hold exactly two views: a link titled with the app name, then the partners text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) custom(dialog)).getChildAt(0);
        assertEquals(2, layout.getChildCount());
        Spanned link = (Spanned) ((TextView) layout.getChildAt(0)).getText();
        assertEquals(app.getString(R.string.app_name), link.toString());
        assertEquals("https://privacy.example/privacy-policy", link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
        assertEquals(app.getString(R.string.google_partners), ((TextView) layout.getChildAt(1)).getText().toString());
    }

    @Test
    public void destroyCancelsTheConsentDialog() {
        // Even a bare intent gets the consent prompt on a fresh state, and destroying the activity
        // must take that dialog down with it.
        ActivityController<HomeActivity> controller = launch(new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        controller.destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyPolicyMenuShowsThePageWithItsProgress() {
        shadowOf(launch()).clickMenuItem(R.id.action_pp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Privacy Policy", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        WebView page = (WebView) custom(dialog);
        assertEquals("http://privacy.example/privacy-policy", shadowOf(page).getLastLoadedUrl());

        // Progress is fed by hand through the page's WebChromeClient: 10 creates a ProgressDialog,
        // 60 updates that same dialog to read Loading 60%, 100 dismisses it, and a later 10
        // creates a new one instead of reusing the dismissed one.
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onProgressChanged(page, 10);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        chrome.onProgressChanged(page, 60);
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertTrue(progress.isShowing());
        assertEquals("Loading 60%", shadowOf(progress).getMessage());
        chrome.onProgressChanged(page, 100);
        assertFalse(progress.isShowing());
        chrome.onProgressChanged(page, 10);
        assertNotSame(progress, ShadowDialog.getLatestDialog());

        // The negative button closes the policy dialog, again only after the looper runs the
        // dismissal.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStore() {
        HomeActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        // With activity checks off, a started intent is recorded whether or not anything handles
        // it, so the market URI is expected first.
        assertEquals(Uri.parse("market://details?id=com.milatia"), shadowOf(app).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.milatia"));
        // Now only the web store URL resolves, and checkActivities(true) makes starting an
        // unresolvable intent throw, so the second click succeeds only by falling back to the web
        // URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, ShadowResolveInfo.newResolveInfo("store", "com.store", "com.store.Web"));
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void backGoesToTheAdSdkThenFinishes() {
        HomeActivity activity = launch();
        activity.onBackPressed();
        assertEquals(1, StartAppAd.backPresses);
        assertTrue(activity.isFinishing());
    }
}
