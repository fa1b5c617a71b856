/*
 * Shows a list of ten content categories and opens MainActivity for the tapped one, passing its
 * index and name. On each launch onCreate initializes the StartApp SDK, starts an asynchronous
 * consent lookup, and may request a pinned launcher shortcut guarded by the "firstrun" preference.
 * It then shows or disables the StartApp splash. The consent callback can open the EU consent
 * dialog, whose buttons record the choice in both the Google consent SDK and StartApp and update
 * mShowNonPersonalizedAdRequests. The options menu shows the privacy policy in a WebView dialog or
 * opens the store listing for rating.
 */
package com.milatia;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class HomeActivity extends AppCompatActivity {
    ListView listView ;
    /**
     * Holds the latest consent dialog so its buttons can cancel it and onDestroy can close it if
     * it is still on screen; each call to showMyConsentDialog replaces it.
     */
    private AlertDialog mEuDialog;


    /**
     * Set in onCreate before the click listener is attached, so the listener can always read it.
     */
    SharedPreferences prefs = null;

    /**
     * Written by the consent callback and by both consent buttons: true after a NON_PERSONALIZED
     * status or the "no" choice, false after the "yes" choice.
     */
    public boolean mShowNonPersonalizedAdRequests = false;

    /**
     * The three arrays are parallel: index i in nameArray, infoArray and imageArray describes the
     * same row, so they must keep the same length and order. Tapping position 2, for example,
     * sends "music".
     */
    String[] nameArray = {"funny", "animals", "music", "fashion", "gaming","animation","cars","sports","science","history"};

    String[] infoArray = {"Laugh out loud with these videos", "Aye, if you're an animal lover", "Please don't stop the music", "Fashions fade, style is eternal", "Play, play, play!",
            "To infinity… and beyond! ", "Which is the most techy car?", "Who's winning in each sports?", "Blow your mind", "Let yourself go back in time"};

    Integer[] imageArray = {R.drawable.funny, R.drawable.animals, R.drawable.music, R.drawable.fashion, R.drawable.gaming,
            R.drawable.animation, R.drawable.cars, R.drawable.sports, R.drawable.science, R.drawable.history};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any other StartApp call in this class.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);


        // Private preferences file that holds the "firstrun" and "firstrun2" flags.
        prefs = getSharedPreferences("com.milatia", MODE_PRIVATE);

        // Consent is checked on every launch. The block below runs only while "firstrun" is unset
        // or true. commit() writes the flag synchronously, so a later launch skips the shortcut
        // request even if the consent callback has not arrived yet.
        checkConsentStatus();
        if (prefs.getBoolean("firstrun", true)) {
            prefs.edit().putBoolean("firstrun", false).commit();

            // From API 26 the platform ShortcutManager is used directly. Older versions go through
            // the support library, which requests pinning only when the launcher reports support
            // for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Ask the launcher to pin a shortcut that starts this activity

                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);


                // The shortcut's intent carries no "launchfirst" extra, so a launch from it takes
                // the extra's default of true further down.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(this.getApplicationContext(), "shortcutID")
                        .setIcon(Icon.createWithResource(this, R.mipmap.ic_launcher))
                        .setShortLabel("MyShortcut")

                        .setIntents(
                                new Intent[]{
                                        new Intent(Intent.ACTION_MAIN, Uri.EMPTY, this, HomeActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)

                                })

                        .build();
                // A null PendingIntent means the app gets no callback when the user accepts or
                // rejects the pin prompt.
                shortcutManager.requestPinShortcut(shortcutInfo, null /*PendingIntent*/);
            }
            else
            {
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(this.getApplicationContext()))
                {
                    // If pinning shortcuts is supported on the device
                    ShortcutInfoCompat pinShortcutInfo =
                            new ShortcutInfoCompat.Builder(this.getApplicationContext(), "#1")
                                    .setIntent(new Intent(this.getApplicationContext(), HomeActivity.class).setAction(Intent.ACTION_MAIN))
                                    .setShortLabel("Vinge")
                                    .setIcon(IconCompat.createWithResource(this.getApplicationContext(), R.mipmap.ic_launcher))
                                    .build();
                    
                    ShortcutManagerCompat.requestPinShortcut(this.getApplicationContext(), pinShortcutInfo, null);
                }
            }

        }


        // The layout must be set before findViewById below, which looks up the list in it.
        setContentView(R.layout.activity_home);

        // The extra defaults to true, so any launch without it, such as from the launcher or a
        // pinned shortcut, shows the splash, unless the consent SDK does not yet know the request
        // to come from outside the EEA. An explicit false disables it.
        boolean launchfirst =getIntent().getBooleanExtra("launchfirst", true);
        if (launchfirst && !ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig().setTheme(SplashConfig.Theme.ASHEN_SKY).setAppName("Loading...")
            );

        } else{
            StartAppAd.disableSplash();
        }

        // Rows are built from the same three arrays that the click listener indexes.
        CustomListAdapter adapter = new CustomListAdapter(this, nameArray, infoArray, imageArray);

        listView = findViewById(R.id.listviewID);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes nameArray directly, which holds only while the adapter and
                // the arrays stay in step. The "category" extra is that index, 0 for "funny"
                // through 9 for "history".
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                intent.putExtra("category", position);
                intent.putExtra("animal", nameArray[position]);
                startActivity(intent);

                if (prefs.getBoolean("firstrun2", true)) {
                    prefs.edit().putBoolean("firstrun2", false).commit();}

            }
        });

    }



    @Override
    public void onBackPressed() {
        // StartApp's back handling runs first; super.onBackPressed() then performs the normal back
        // behaviour.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * The consent lookup is asynchronous and reports back through the listener. The listener acts
     * only when the request location is in the EEA or unknown. If the update fails, nothing
     * changes: the splash setting and mShowNonPersonalizedAdRequests stay as they are.
     */
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-YOUR-ADMOB-PUB-ID"}; //your admob pub id
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // User's consent status successfully updated.

                if(consentInformation.isRequestLocationInEeaOrUnknown())	{
                    StartAppAd.disableSplash();
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        // With false the dialog has no Close button, and because it is not
                        // cancelable the user has to pick yes or no.
                        showMyConsentDialog(false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        mShowNonPersonalizedAdRequests = true;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * Builds the dialog from the eu_consent layout and makes it non-cancelable. When close is true
     * it adds a "Close" button that dismisses the dialog without recording a choice.
     */
    public void showMyConsentDialog(boolean close) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.eu_consent, null);
        builder.setView(dialogView)
                .setCancelable(false);
        if (close)
            builder.setPositiveButton("Close", null);
        mEuDialog = builder.create();
        mEuDialog.show();

        // The buttons belong to dialogView, which was inflated above, so they can be found and
        // wired after show().
        Button yesBtn = dialogView.findViewById(R.id.btn_eu_consent_yes);
        Button noButton = dialogView.findViewById(R.id.btn_eu_consent_no);
        yesBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Both choice buttons follow the same order: close the dialog, store the status in
                // the Google consent SDK, update the flag, pass the same choice to StartApp with
                // the current time, then show an ad. "Yes" passes true and "no" passes false.
                mEuDialog.cancel();
                ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                mShowNonPersonalizedAdRequests = false;
                StartAppSDK.setUserConsent (HomeActivity.this, "pas", System.currentTimeMillis(), true);
                StartAppAd.showAd(HomeActivity.this);

            }

        });
        noButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mEuDialog.cancel();
                ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                mShowNonPersonalizedAdRequests = true;
                StartAppSDK.setUserConsent (HomeActivity.this, "pas", System.currentTimeMillis(), false);
                StartAppAd.showAd(HomeActivity.this);

            }

        });
        // "Learn more" opens a second dialog on top of this one. The consent dialog stays open
        // underneath, since only its own buttons cancel it.
        TextView privacy = dialogView.findViewById(R.id.tv_eu_learn_more);
        privacy.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                euMoreInfoDialog();
            }

        });
    }
    /**
     * Builds a scrollable column of links: the app's privacy policy labelled with the app name,
     * the google_partners text, then one link for each ad provider known to ConsentInformation.
     * Html.fromHtml turns each anchor into a link span, and LinkMovementMethod makes it tappable.
     */
    private void euMoreInfoDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        ScrollView scroller = new ScrollView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins in pixels apply to the link rows; the partners heading uses padding instead.
        l.setMargins(40, 20, 40, 20);
        TextView text = new TextView(this);
        String source="<a href=https://privacy.example/privacy-policy>"+getResources().getString(R.string.app_name)+"</a>";
        text.setText(Html.fromHtml(source));

        text.setMovementMethod(LinkMovementMethod.getInstance());

        layout.addView(text, l);

        text = new TextView(this);
        text.setText(R.string.google_partners);
        text.setPadding(40,40,40,20);

        layout.addView(text);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // When the provider list is empty, the dialog shows only the app link and the heading.
        for(AdProvider p : consentInformation.getAdProviders()) {
            source="<a href="+p.getPrivacyPolicyUrlString()+">"+p.getName()+"</a>";
            text = new TextView(this);
            text.setText(Html.fromHtml(source));
            text.setMovementMethod(LinkMovementMethod.getInstance());
            layout.addView(text,l);
        }
        scroller.addView(layout);

        b.setTitle("Privacy Policy");
        b.setView(scroller);
        b.setPositiveButton("OK", null);
        AlertDialog alert = b.create();
        alert.show();
    }
    @Override
    public void onDestroy() {
        // Closing a dialog that is still showing before the activity is destroyed keeps its window
        // from outliving the activity, for example on rotation.
        if (mEuDialog != null && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }
        super.onDestroy();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_pp:
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle("Privacy Policy");


                WebView wv = new WebView(this);
                wv.loadUrl("http://privacy.example/privacy-policy");
                wv.setWebViewClient(new WebViewClient() {

                    // Loading the URL here and returning true tells the WebView the app has
                    // handled it, so links never leave the dialog.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Keep navigation inside this WebView
                        view.loadUrl(url);
                        return true;
                    }
                });
                wv.setWebChromeClient(new WebChromeClient() {
                    // One field per WebView client, created on the first progress report. Reports
                    // of 10, 60 and 100 show one dialog, set its message to "Loading 60%", then
                    // dismiss it and clear the field, so the next page load opens a new one.
                    private ProgressDialog mProgress;
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        // The progress dialog is dismissed when we reach 100%
                        if (mProgress == null) {
                            mProgress = new ProgressDialog(HomeActivity.this);
                            mProgress.show();
                        }
                        mProgress.setMessage("Loading "+progress+"%");

                        if (progress == 100) {
                            mProgress.dismiss();
                            mProgress = null;
                        }
                    }
                });
                adb.setView(wv);

                // The Close button only dismisses the dialog, and the WebView goes away with it.
                adb.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                adb.show();
                return true;
            // The market: URI opens the store app. If no activity handles it,
            // ActivityNotFoundException falls back to the web listing for the same package.
            case R.id.action_rate:
                //code for rating
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                return true;

        }
        // Items other than the two handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
