/*
 * Static helpers shared across the app: they hold the selected permission code and its topic list,
 * start a test, decode asset images at reduced size, keep a test count and the pro flag in default
 * shared preferences, build alert dialogs and run the pro purchase. A purchase runs
 * startPurchaseWithCallback, then launchPurchase once the product is loaded, then
 * onPurchaseResult. On success that calls setProEnabled, which writes the flag getLicenseType
 * reads and calls setPermission so topicList is rebuilt. The static initializer fills permission
 * and topicList from saved preferences before any first use.
 */
package com.bridemex.drivingtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.iteration.ads.BannerView;
import com.bridemex.driversedfreemium.R;

import driving.ui.PreferencesManager;

import billing.ConsentError;
import billing.ConsentManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import data.QuestionRepository;
import data.StateInfo;

import com.bridemex.drivingtest.firebase.AnalyticsHelper;

abstract public class GlobalHelper {

    static public boolean generateSampleResults;
    static public ArrayList cachedQuestions = new ArrayList();

    /**
     * setPermission replaces this list with a new one each time, so callers should read the field
     * again rather than keep a reference to an old list.
     */
    public static ArrayList topicList = new ArrayList();
    /**
     * Default code, used only until the static block below overwrites it with the saved choice.
     */
    static public String permission = "C";
    static public String pendingPermission = null;

    static {
        // Runs the first time the class is used, so permission and topicList are filled from
        // the saved choice before any caller reads them.
        setPermission(PreferencesManager.getInstance(getAppContext()).getSelectPermission());
    }


    /**
     * Resets QuestionRepository before launching, so TestActivity starts from empty state, in mode
     * 1 at question 0; with finish true the calling activity is also closed.
     */
    public static void startTest(Activity activity, boolean finish) {
        // remove all state data
        QuestionRepository.reset();

        Intent intent = new Intent(activity, TestActivity.class);
        intent.putExtra("Mode", 1);
        intent.putExtra("Question", 0);
        activity.startActivity(intent);

        if (finish) {
            activity.finish();
        }
    }


    /**
     * Banners may show only while pro is off, the current BaseActivity is told of the change, and
     * the flag is stored under the key getLicenseType reads.
     */
    public static void setProEnabled(boolean enabled) {
        BannerView.setCanShow(!enabled);
        BaseActivity.instance.onProChanged(enabled);
        PreferenceManager.getDefaultSharedPreferences(getAppContext())
                .edit()
                .putBoolean("PRO_UPGRADE_PREF_KEY", enabled)
                .apply();

        // Re-runs setPermission with the current code so topicList is rebuilt after the pro
        // flag changes.
        setPermission(permission);
    }

    /**
     * Decodes an asset in two passes: the first reads only the image size, and the second decodes
     * pixels at the sample size derived from it. Returns null when the asset cannot be opened.
     */
    public static Bitmap loadScaledBitmap(String name, int width, int height) {
        InputStream is = openAsset(name);
        if (is == null) return null;

        // calculate scale
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decodeStream only fills outWidth and outHeight and allocates no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        // The first decode consumes the stream, so it is closed here and the asset is opened
        // afresh for the second pass.
        try { is.close(); } catch (IOException e) { }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        is = openAsset(name);
        options.inJustDecodeBounds = false;
        Bitmap image = BitmapFactory.decodeStream(is, null, options);
        try { is.close(); } catch (IOException e) { }

        return image;
    }


    /**
     * The factor stays 1 unless the image exceeds the target on either side. Then a wider image
     * divides raw height by target height, and any other image divides raw width by target width,
     * rounded. Example: raw 2000x1000 with target 500x250 is wider, so 1000/250 gives 4; raw
     * 600x900 with target 400x400 gives round(600/400) = 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // Raw height and width of image
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if (rawHeight > height || rawWidth > width) {
            if (rawWidth > rawHeight) {
                inSampleSize = Math.round((float)rawHeight / (float)height);
            } else {
                inSampleSize = Math.round((float)rawWidth / (float)width);
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the stored count (0 when absent), adds one and writes it back asynchronously with
     * apply.
     */
    public static void incrementTestCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        int count = prefs.getInt("TEST_COUNT_VAR", 0) + 1;
        prefs.edit()
            .putInt("TEST_COUNT_VAR", count)
            .apply();

        Log.d("Global", "countTest: " + count);
    }

    /**
     * Gives 1 when the pro flag is set and 2 otherwise, including when the flag was never written.
     */
    public static int getLicenseType() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
        return prefs.getBoolean("PRO_UPGRADE_PREF_KEY", false) ? 1 : 2;
    }

    /**
     * Decodes at full size; an IOException while opening or reading leaves the result null.
     */
    public static Bitmap loadBitmapFromAssets(String name) {
        Bitmap bitmap = null;
        try {
            InputStream is = getAppContext().getAssets().open(name);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) { }
        return bitmap;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened, which loadScaledBitmap
     * checks before decoding.
     */
    public static InputStream openAsset(String name) {
        try {
            return getAppContext().getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    public static Context getAppContext() {
        return BaseActivity.getAppContext();
    }

    public static String getAboutTitle() {
        return getAppContext().getString(R.string.about_title_fmt, getAppContext().getString(R.string.app_name), "3.4");
    }

    /**
     * Joins the localized permission label and the current code with a space.
     */
    public static String getPermissionText() {
        return String.format("%s %s", getAppContext().getString(R.string.permission), permission);
    }

    public static void startPurchase(Activity activity, String source) {
        startPurchaseWithCallback(activity, source, null);
    }

    /**
     * The product is loaded first, and only the load callback starts the store flow. Its result
     * reaches onPurchaseResult and then the optional callback.
     */
    public static void startPurchaseWithCallback(Activity activity, String source, ConsentManager.Listener callback) {
        ConsentError.load(activity, activity.getString(R.string.sku_pro_upgrade), ConsentError.ProductType.NonConsumable, ConsentError.SkuType.INAPP,
            (consent) -> launchPurchase(activity, source, callback, consent));
    }


    private static void cancelPurchase() {
        AnalyticsHelper.logEvent("cancel_purchase");
    }

    /**
     * On success the purchase is reported to AppsFlyer, pro is enabled and a congratulation dialog
     * is shown. On cancel, a cancel_purchase event is logged one second later. Other results only
     * reach the callback, which is called for every result when it is not null.
     */
    private static void onPurchaseResult(String source, Activity activity, ConsentManager.Listener callback, ConsentManager.Result consent) {
        if (consent == ConsentManager.Result.SUCCESS) {
            Map<String, Object> eventValue = new HashMap<>();
            double revenueUsd = 2.26;
            eventValue.put("af_channel", source);
            eventValue.put("af_content_type","premium");
            eventValue.put("af_content_id", "pro_version");
            eventValue.put("af_revenue", revenueUsd);
            eventValue.put("af_currency","EUR");

            AppsFlyerLib.getInstance().logEvent(DrivingApp.getContext(), "af_purchase", eventValue);

            GlobalHelper.setProEnabled(true);
            createDialog(activity, activity.getString(R.string.congratulation), activity.getString(R.string.message_buy_full),
                    activity.getString(R.string.ok)).show();
        }
        else if (consent == ConsentManager.Result.CANCELLED) {
            new Handler().postDelayed(() -> cancelPurchase(), 1000);
        }
        if (callback != null) {
            callback.onResult(consent);
        }
    }

    /**
     * The lambda carries source, activity and callback through to the result handler.
     */
    private static void launchPurchase(Activity activity, String source, ConsentManager.Listener callback, ConsentError err) {
        ConsentManager.purchase(activity, err, (consent) -> onPurchaseResult(source, activity, callback, consent));
    }

    /**
     * Called from the static initializer and setProEnabled; topicList becomes whatever
     * QuestionRepository loads for the code.
     */
    public static void setPermission(String code) {
        Log.d("Global", "setPermission: " + code);
        permission = code;
        topicList = QuestionRepository.loadTopicsFor(code);
    }


    public static void showDialog(Context context, String title, String message, String caption) {
        showDialogWithButtons(context, title, message, caption, null, null, null);
    }

    public static void showDialogWithListener(Context context, String title, String message, String caption, DialogInterface.OnClickListener listener) {
        showDialogWithButtons(context, title, message, caption, null, listener, null);
    }

    public static void showDialogWithButtons(Context context, String title, String message, String caption1, String caption2,
                                      DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        createDialogWithButtons(context, title, message, caption1, caption2, listener1, listener2).show();
    }

    public static AlertDialog createDialog(Context context, String title, String message, String caption) {
        return createDialogWithButtons(context, title, message, caption, null, null, null);
    }

    public static AlertDialog createDialogWithListener(Context context, String title, String message, String caption, DialogInterface.OnClickListener listener) {
        return createDialogWithButtons(context, title, message, caption, null, listener, null);
    }

    /**
     * A null caption leaves that button out: caption maps to the positive button with listener1,
     * and caption2 to the negative button with listener2. A null listener still adds the button,
     * which then only dismisses the dialog.
     */
    public static AlertDialog createDialogWithButtons(Context context, String title, String message, String caption,
                                           String caption2, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        if (caption != null) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, caption, listener1);
        }
        if (caption2 != null) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, caption2, listener2);
        }
        return alertDialog;
    }

    /**
     * Lists the state names with none preselected. The dialog cannot be cancelled, so it closes
     * only when a state is tapped. The tapped index is saved through setChangeState before
     * dismiss, so the given dismiss listener runs after the new choice is stored.
     */
    public static void showStateChooser(final DialogInterface.OnDismissListener listener) {
        ArrayList<StateInfo> states = QuestionRepository.getStates();
        String[] items = new String[states.size()];
        for (int i=0; i<states.size(); i++) {
            items[i] = states.get(i).name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getAppContext());
        builder.setTitle(getAppContext().getString(R.string.opc_change_state));
        builder.setPositiveButton(null, null);
        builder.setCancelable(false);
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                PreferencesManager.getInstance(getAppContext()).setChangeState(item);
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setOnDismissListener(listener);
        alert.show();
    }
}
