/*
 * Tests that deep links opened through SplashActivity reach MainActivity and lead to the right
 * dialog, screen, test or purchase. Each link runs in two steps. The splash is built with an
 * ACTION_VIEW intent, the activity intent it starts is captured, and MainActivity is then built
 * from that captured intent. The question cache in GlobalHelper and the data in QuestionRepository
 * are shared across steps, and the assertions read them after the links run.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import billing.ConsentManager;
import data.QuestionGroup;
import data.QuestionRepository;

/** SplashActivity reads the link and MainActivity acts on it. */
public class DeepLinkTest extends RobolectricApp {

    /** The intent the splash screen opens the main menu with for the link. */
    private Intent splash(String link) {
        // A state choice is stored before the splash is built, so the start-up path runs with a
        // state already chosen. The last test skips this step and sets SplashActivity.appStarted
        // instead.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_change_state", "1").commit();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, view).setup();
        // The splash starts the main menu itself, so its started intent carries the link data that
        // MainActivity later reads.
        return nextStarted();
    }

    /**
     * Runs the full chain, splash then main, so MainActivity receives the link exactly as the
     * splash forwarded it.
     */
    private void openLink(String link) {
        Robolectric.buildActivity(MainActivity.class, splash(link)).setup();
    }

    @Test
    public void makeTestLinksOpenTheQuestionCountOrTheCategories() {
        // A mock-test link is expected to end at the question-count list, whose first entry is the
        // 10-question choice.
        openLink("drivingtest://make_test?t=mock");
        assertEquals("10 questions", latestDialog().getListView().getItemAtPosition(0));

        openLink("drivingtest://make_test?t=categories");
        assertEquals(CategoriesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mostFailedLinkStartsATestOfTheMostFailedQuestions() {
        startMain();
        // Reset first so the answer records saved below are the only ones. The first question is
        // then saved twice and the second once.
        QuestionRepository.reset();
        ArrayList failed = new ArrayList(GlobalHelper.cachedQuestions.subList(0, 2));
        QuestionRepository.saveAnswers("C", failed);
        QuestionRepository.saveAnswers("C", new ArrayList(failed.subList(0, 1)));

        // nq=3 asks for three questions. The test expects mode 1, three cached questions, and the
        // two saved questions first, in that order.
        openLink("drivingtest://make_test?t=most_failed&nq=3");
        Intent test = nextStarted();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(1, test.getIntExtra("Mode", -1));
        assertEquals(3, GlobalHelper.cachedQuestions.size());
        assertEquals(((QuestionGroup) failed.get(0)).id, ((QuestionGroup) GlobalHelper.cachedQuestions.get(0)).id);
        assertEquals(((QuestionGroup) failed.get(1)).id, ((QuestionGroup) GlobalHelper.cachedQuestions.get(1)).id);
    }

    @Test
    public void goproLinkStartsThePurchase() {
        // With the promotion already marked as shown, the only thing that can start a purchase
        // here is the gopro link itself. The splash passes the link host on as the "host" extra.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SHOW_PROMOTION_KEY", true).commit();
        Intent main = splash("drivingtest://gopro");
        assertEquals("gopro", main.getStringExtra("host"));
        // Debug mode is set only after the splash has run and before MainActivity handles the
        // link. License type 1 then shows that the purchase completed.
        ConsentManager.setDebugMode(true);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(1, GlobalHelper.getLicenseType());
    }

    @Test
    public void aLinkWhileTheAppRunsSkipsTheChainAndABadCountFallsBack() {
        // With appStarted set and no stored state, the splash is expected to show no dialog and
        // still start the main menu. The non-numeric nq=abc is expected to fall back to a
        // 30-question test.
        SplashActivity.appStarted = true;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("drivingtest://make_test?t=most_failed&nq=abc"))
                .setClass(app, SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, view).setup();
        assertNull(latestDialog());
        Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("TestActivity"));
        assertEquals(30, GlobalHelper.cachedQuestions.size());
    }
}
