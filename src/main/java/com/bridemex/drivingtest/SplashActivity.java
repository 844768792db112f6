/*
 * Launch screen that runs a chain of steps before opening MainActivity. First comes a purchase
 * query, then a consent request whose result sets pro status. A state chooser appears if no state
 * is stored. Then SDKs are set up behind feature flags, the notification permission is handled,
 * and the screen waits for an interstitial, a timer or a fixed delay. The chain ends in
 * proceedOnce, which nulls two guard runnables so only the first of those events opens
 * MainActivity. If the process has already started the app, a deep link skips the chain and opens
 * MainActivity at once.
 */
package com.bridemex.drivingtest;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.iteration.ads.AdsInitializer;
import com.iteration.ads.AppOpenAdsManager;
import com.bridemex.driversedfreemium.R;
import com.bridemex.drivingtest.firebase.AnalyticsHelper;

import driving.ui.PreferencesManager;

import billing.ConsentError;
import billing.ConsentManager;

import privacy.FeatureFlags;

import push.PermissionCallbacks;
import push.PermissionManager;
import push.PermissionState;

import tracking.FeatureToggles;

import data.QuestionRepository;

import adevents.InterstitialListener;

import interstitial.InterstitialAds;

public class SplashActivity extends BaseActivity {
    /**
     * Static, so it lasts as long as the process. Once proceedOnce sets it, later deep-link
     * launches of this screen go straight to MainActivity.
     */
    public static boolean appStarted = false;
    private Handler handler;
    private Runnable fallbackRunnable;
    private Runnable adDismissRunnable;

    /**
     * Fallback wait for the interstitial: 10000 ms, or 10 seconds.
     */
    private final int timeoutMs = 10000;

    private String testName = null;
    private Integer numQuestions = null;
    private String host = null;

    {
        // These runnables act as one-shot guards: proceedOnce treats either one being null as
        // meaning MainActivity was already opened.
        fallbackRunnable = () -> proceedOnce();
        adDismissRunnable = () -> proceedOnce();
    }

    /**
     * The error value from the purchase query is handed to ConsentManager.requestConsent. The flow
     * continues whatever the result.
     */
    private void onConsentError(ConsentError w) {
        SplashActivity activity = this;
        ConsentManager.requestConsent(this, w, c -> activity.onConsentResult(c));
    }

    private void onConsentResult(ConsentManager.ConsentResult c) {
        // Only a SUCCESS result enables pro; any other result disables it.
        GlobalHelper.setProEnabled(c == ConsentManager.ConsentResult.SUCCESS);
        checkPrivacyForm();
    }

    private void onPermissionStateResult(PermissionState st) {
        proceedToMain();
    }

    /**
     * Runs analytics setup first. Ads are initialised and an app-open ad is loaded only when the
     * licence type is not 1. The notification step comes last.
     */
    private void startAfterSetup() {
        initAnalytics();

        if (GlobalHelper.getLicenseType() != 1) {
            AdsInitializer.init(this,
                    getString(R.string.app_amazon_key));
            AppOpenAdsManager.getInstance().loadAd();
        }

        requestNotificationAndProceed();
    }

    private void onPrivacyDialogDismissed(DialogInterface di) {
        openMainForRegion();
    }

    private static void setAppsFlyerUserId(String s) {
        AppsFlyerLib.getInstance().setCustomerUserId(s);
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole task, so pressing back from
     * MainActivity does not return here. The extras may be null, and MainActivity acts only when
     * "host" is set. animate=false removes the transition for the direct deep-link path.
     */
    private void openMain(boolean animate) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("test", testName);
        i.putExtra("num_questions", numQuestions);
        i.putExtra("host", host);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
        startActivity(i);
        if (!animate) overridePendingTransition(0, 0);
    }

    /**
     * On API 33+ without the notification permission, a request goes through PermissionManager
     * only when its getPermission() returns false, and the flow continues from that callback. In
     * every other case the flow continues at once.
     */
    private void requestNotificationAndProceed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                androidx.core.content.ContextCompat.checkSelfPermission(BaseActivity.getContext(), "android.permission.POST_NOTIFICATIONS") != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            if (!PermissionManager.getInstance().getPermission()) {
                PermissionManager.getInstance().requestPermission(true, PermissionCallbacks.of(c -> onPermissionStateResult(c)));
            } else {
                proceedToMain();
            }
        } else {
            proceedToMain();
        }
    }

    /**
     * A stored state of -1 shows the state chooser, and the flow resumes when the chooser is
     * dismissed. openMainForRegion then uses the stored value as an index into getStates(), so by
     * then it must be a valid index.
     */
    private void checkPrivacyForm() {
        if(PreferencesManager.getInstance(this).getChangeState() == -1)
        {
            GlobalHelper.showStateChooser(di -> onPrivacyDialogDismissed(di));
        }
        else
        {
            openMainForRegion();
        }
    }

    /**
     * Each group of SDKs depends on its own FeatureFlags key. For the Firebase group, both
     * branches set collection explicitly, so turning the flag off also switches collection off.
     */
    private void initAnalytics() {
        // AppsFlyer
        if (FeatureFlags.isEnabled("c:appsflyer-YrPdGF63")) {
            AppsFlyerLib.getInstance().start(this);
        }

        // Firebase (messaging + analytics + crashlytics)
        if (FeatureFlags.isEnabled("c:googlefir-jQtPHL8g")) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FeatureToggles.getInstance().setEnabled(true);
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            // The fetched token is set as the AppsFlyer customer user id.
            AnalyticsHelper.fetchToken(token -> setAppsFlyerUserId((String) token));

        } else {
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FeatureToggles.getInstance().setEnabled(false);
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        }

        // OneSignal
        if (FeatureFlags.isEnabled("c:onesignal-w9NWTrcg")) {
            PermissionManager.setNotificationsEnabled(true);
        }
    }

    /**
     * Users whose licence type is not 1 wait for an interstitial. Otherwise the splash stays up
     * for a fixed 2000 ms before proceedOnce.
     */
    private void proceedToMain() {
        if (GlobalHelper.getLicenseType() != 1) {
            loadInterstitial();
        } else {
            handler.postDelayed(() -> proceedOnce(), 2000L);
        }
    }

    private void openMainForRegion() {
        int state = PreferencesManager.getInstance(this).getChangeState();
        // ccpa is true when the chosen state's name equals "california", ignoring case.
        boolean ccpa = QuestionRepository.getStates().get(state).name.equalsIgnoreCase("california");
        runConsentFlow(ccpa);
    }

    private void queryPurchases() {
        SplashActivity activity = this;
        ConsentError.query(this, getString(R.string.sku_pro_upgrade), ConsentError.ProductType.NonConsumable, ConsentError.BillingType.INAPP, w -> activity.onConsentError(w));
    }

    private void runConsentFlow(boolean ccpa) {
        // FeatureFlags.whenReady takes two callbacks: the first runs the full setup, the second
        // only the notification step.
        FeatureFlags.whenReady(this, () -> startAfterSetup(), () -> requestNotificationAndProceed());
    }

    /**
     * Copies the launch URI's host and its "t" and "nq" query parameters into fields. Returns true
     * only for an ACTION_VIEW intent that carries data. Example: host make_test with
     * t=most_failed&nq=20 sets testName to most_failed and numQuestions to 20. With nq=abc,
     * parsing fails, the exception is logged and numQuestions stays null.
     */
    private boolean parseDeepLink() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            String action = intent.getAction();
            boolean isViewAction = action.equals(Intent.ACTION_VIEW);
            host = data.getHost();

            testName = data.getQueryParameter("t");
            if (testName != null) {
                Log.d("deeplink", "Test = " + testName);
            }

            String strQuestions = data.getQueryParameter("nq");
            if (strQuestions != null) {
                try {
                    numQuestions = Integer.parseInt(strQuestions);
                    Log.d("deeplink", "deepLinkNumQuestions = " + numQuestions);
                } catch (Exception e) {
                    Log.d("deeplink", "Error al recibir el n\u00ba de preguntas: " + e.getMessage());
                }
            }
            return isViewAction;
        } else return false;
    }

    /**
     * The first caller clears both runnables, marks the app as started and opens MainActivity.
     * Later calls from the timer, the ad listener or the 2-second delay return at once.
     */
    private void proceedOnce() {
        if (fallbackRunnable == null || adDismissRunnable == null) return;
        fallbackRunnable = null;
        adDismissRunnable = null;
        appStarted = true;
        openMain(true);
    }

    void loadInterstitial() {
        // The listener runs only runnables that are still set, so an ad callback after proceedOnce
        // does nothing.
        InterstitialListener l = new InterstitialListener() {
            @Override
            public void onAdLoaded(Object ad) {
                if (adDismissRunnable != null) adDismissRunnable.run();
            }

            @Override
            public void onAdFailed() {
                if (fallbackRunnable != null) fallbackRunnable.run();
            }
        };

        // The 10-second timer is posted before loading starts, so MainActivity still opens if
        // neither ad callback ever fires.
        handler.postDelayed(() -> proceedOnce(), timeoutMs);
        InterstitialAds.load(this,
                getString(R.string.admob_splash_interstitial_id),
                getString(R.string.app_amazon_interstitial_splash_uuid),
                "",
                l,
                false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A deep link into a process that has already started the app skips the splash chain
        // entirely.
        if (parseDeepLink() && appStarted) {
            openMain(false);
            return;
        }

        setContentView(R.layout.splashscreen);

        // Main-looper handler for the delayed proceedOnce posts. It is created after the early
        // return above, which is why onDestroy checks it for null.
        handler = new Handler(Looper.getMainLooper());

        ConsentManager.setDebugMode(false);

        queryPurchases();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending timers so a destroyed splash screen cannot open MainActivity later.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result continues the flow. If this runs more than once, proceedOnce still
        // opens MainActivity only once.
        proceedToMain();
    }
}
