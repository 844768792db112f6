/*
 * Runs a manual start of the app from end to end and prints what happens, without asserting
 * anything. SplashActivity is launched with a launcher intent, or with an ACTION_VIEW intent when
 * the url system property is set. If a list dialog is still showing, it is answered by picking the
 * "California" row, or row 0 when no row matches. MainActivity is built from the intent the splash
 * started, and its visible buttons, any activity it starts and any new dialog are printed. Finally
 * the decor view is drawn into a bitmap under the native graphics mode and saved as a PNG.
 */
package com.bridemex.drivingtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: launches SplashActivity as Android's launcher does (or with the VIEW deep link given
 * as -Durl=...), answers the first-run state chooser as a user would, runs the start-up chain to
 * the main screen, prints what it shows and saves it as target/main-screen.png.
 * Run: mvn -q test -Dtest=LaunchApp [-Durl="drivingtest://make_test?t=mock"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // An unset or empty url property means a plain launcher start.
        String url = System.getProperty("url");
        Intent launch = url == null || url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The component is set explicitly, even for the VIEW intent, so Robolectric builds the
        // splash without resolving the intent.
        launch.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        // getLatestDialog returns null when nothing was shown. The isShowing check skips a dialog
        // that is already closed.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        if (chooser != null && chooser.isShowing()) {
            ListView states = chooser.getListView();
            // pick stays 0 when no row equals "California"; if several rows match, the last one
            // wins.
            int pick = 0;
            for (int i = 0; i < states.getCount(); i++) {
                if ("California".equals(states.getItemAtPosition(i))) pick = i;
            }
            System.out.println("State chooser: picked " + states.getItemAtPosition(pick));
            shadowOf(chooser).clickOnItem(pick);
            // Idling the main looper lets work posted by the click run before the started activity
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // This is the first intent the splash started, and the main menu is built from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("Splash opened: " + started.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        View root = main.getWindow().getDecorView();
        System.out.println("Main screen: " + main.getTitle());
        printButtons(root);

        // A second start, this time from MainActivity, means another screen came to the front.
        // When there is none, the main menu itself is reported.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("In front: " + (next != null ? next.getComponent().getShortClassName() : main.getLocalClassName()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Comparing against chooser keeps the state chooser from being reported as a dialog that
        // MainActivity showed.
        if (dialog != chooser && dialog != null && dialog.isShowing()) {
            System.out.println("Dialog shown: " + shadowOf(dialog).getTitle());
            ListView items = dialog.getListView();
            // The null check covers an alert with no list, where getListView returns null.
            for (int i = 0; items != null && i < items.getCount(); i++) System.out.println("  (" + items.getItemAtPosition(i) + ")");
        }

        // The bitmap takes the decor view's laid-out size. The class qualifiers fix the screen at
        // 360x640 dp at xhdpi, which is two pixels per dp.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    /**
     * Walks the views depth first and prints each visible Button, including subclasses such as
     * CheckBox. A hidden ViewGroup is skipped together with all of its children, so a visible
     * button inside a gone parent is not printed.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printButtons(((ViewGroup) view).getChildAt(i));
        }
    }
}
