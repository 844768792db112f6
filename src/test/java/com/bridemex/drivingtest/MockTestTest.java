/*
 * Tests a mock test from the main menu through its result and review screens, then the
 * per-question statistics, image zoom, video and click sound. Most tests reach the test screen
 * through startMockTest, which picks a count from the menu's list and dismisses the instructions.
 * answer then taps rows chosen by each question's correct flags. The main looper is advanced by
 * hand to drive the clock and the delayed auto-advance. Answers saved through QuestionRepository
 * and GlobalHelper.cachedQuestions are read back by later assertions.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridemex.driversedfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import data.Answer;
import data.QuestionGroup;
import data.QuestionRepository;
import data.Topic;

/** A mock test from the main menu, its result, and the question tools. */
public class MockTestTest extends RobolectricApp {

    /** Main menu > mock test > the count at item (10, 20, 25, 30), instructions dismissed. */
    private ActivityController<TestActivity> startMockTest(int item) {
        startMain().findViewById(R.id.Bt_Mock).performClick();
        shadowOf(latestDialog()).clickOnItem(item);
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class, nextStarted()).setup();
        // The positive button dismisses the instructions. The clock test shows that time only
        // starts counting after this.
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        return test;
    }

    /** Taps the correct answers, or one wrong answer. */
    private static void answer(TestActivity test, boolean right) {
        // Works on the question currently on screen, chosen by questionIndex.
        QuestionGroup q = (QuestionGroup) test.questions.get(test.questionIndex);
        ListView list = test.findViewById(R.id.listQuestions);
        // Answer i is list row i + 1. With right true, every correct row is tapped, which covers
        // questions with more than one correct answer. With right false, only the first incorrect
        // row is tapped.
        for (int i = 0; i < q.answers.size(); i++) {
            if (q.answers.get(i).correct == right) {
                list.performItemClick(null, i + 1, i + 1);
                if (!right) return;
            }
        }
    }

    private static String text(TestActivity test, int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    @Test
    public void mockTestAdvancesAndWalksTheFlaggedQuestionsBeforeTheEnd() {
        // Count item 1 is the 20-question test.
        TestActivity test = startMockTest(1).get();
        assertEquals(20, test.questions.size());
        assertEquals("Question 1/20", text(test, R.id.lblMark));

        answer(test, true);
        // A fully correct answer advances the test after a short posted delay. Running 20 ms of
        // main-looper time lets that advance happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(1, test.questionIndex);
        test.findViewById(R.id.PrevQuestion).performClick();
        assertEquals(0, test.questionIndex);
        test.findViewById(R.id.NextQuestion).performClick();
        assertEquals(1, test.questionIndex);

        // Marks question index 1 as flagged. The loop then pages to the last question, index 19.
        shadowOf(test).clickMenuItem(R.id.mnu_mark);
        while (test.questionIndex < 19) test.findViewById(R.id.NextQuestion).performClick();
        // Next on the last question jumps back to the flagged question, index 1, instead of
        // finishing: nothing starts and a dialog is showing.
        test.findViewById(R.id.NextQuestion).performClick();
        assertEquals(1, test.questionIndex);
        assertNull(nextStarted());
        assertTrue(latestDialog().isShowing());

        // A further Next ends the test, which starts the result screen and finishes the test
        // activity.
        test.findViewById(R.id.NextQuestion).performClick();
        assertEquals(TestResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(test.isFinishing());
    }

    @Test
    public void clockCountsUpOnlyOnceTheInstructionsAreDismissed() {
        startMain().findViewById(R.id.Bt_Mock).performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, nextStarted()).setup().get();
        // Five seconds pass while the instructions are still open, and the clock stays at "00:00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00", text(test, R.id.TestTime));

        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        // 65 seconds after dismissal shows as "01:05", in minutes:seconds.
        assertEquals("01:05", text(test, R.id.TestTime));
    }

    @Test
    public void backAsksBeforeLeavingAndTheScoreMenuEndsTheTest() {
        TestActivity test = startMockTest(0).get();
        // onKeyDown is called directly with the back key. It opens a dialog instead of finishing,
        // and its positive button keeps the test open.
        test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(test.isFinishing());
        tapDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(test.isFinishing());

        shadowOf(test).clickMenuItem(R.id.mnu_opc_score);
        // The score menu starts nothing until its negative button is tapped.
        assertNull(nextStarted());
        tapDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(TestResultActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRecreatedTestKeepsItsQuestionsAnswersAndTime() {
        ActivityController<TestActivity> controller = startMockTest(0);
        TestActivity test = controller.get();
        answer(test, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Bundle saved = new Bundle();
        // The saved Bundle goes through a real Parcel and back, so the questions must survive
        // parceling. The class loader is set so the QuestionGroup objects can be read back.
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(QuestionGroup.class.getClassLoader());

        // setup(restored) hands the bundle to the new activity. The 10 seconds idled earlier must
        // show as "00:10", and the first ten questions must keep their text and selections.
        TestActivity again = Robolectric.buildActivity(TestActivity.class, test.getIntent()).setup(restored).get();
        assertEquals("00:10", text(again, R.id.TestTime));
        for (int i = 0; i < 10; i++) {
            QuestionGroup before = (QuestionGroup) test.questions.get(i), after = (QuestionGroup) again.questions.get(i);
            assertEquals(before.text, after.text);
            for (int j = 0; j < before.answers.size(); j++) {
                assertEquals(before.answers.get(j).selected, after.answers.get(j).selected);
            }
        }
    }

    @Test
    public void finishedTestShowsTheScoreSavesItAndReviewsTheAnswers() {
        TestActivity test = startMockTest(0).get();
        for (int i = 0; i < 10; i++) {
            // The first eight questions are answered right and the last two wrong, each followed
            // by Next. Next on the tenth question ends the test.
            answer(test, i < 8);
            test.findViewById(R.id.NextQuestion).performClick();
        }
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, nextStarted()).setup().get();
        assertEquals("8 of 10 correct", ((TextView) result.findViewById(R.id.lblScore)).getText().toString());
        assertEquals("Passed", ((TextView) result.findViewById(R.id.lblPassed)).getText().toString());
        // The saved summary's first result is the score 8. Question index 9 records one attempt.
        assertEquals(8, QuestionRepository.loadSummary("C").results.get(0).value);
        assertEquals(1, ((QuestionGroup) GlobalHelper.cachedQuestions.get(9)).attempts);

        result.findViewById(R.id.btReview).performClick();
        TestActivity review = Robolectric.buildActivity(TestActivity.class, nextStarted()).setup().get();
        assertEquals(0, review.mode);
        ListView list = review.findViewById(R.id.listQuestions);
        for (int i = 0; i < 10; i++) {
            QuestionGroup q = (QuestionGroup) review.questions.get(i);
            if (q.imageAnswers) continue;
            // Setting the index one below and clicking Next redraws question i. Questions with
            // image answers are skipped because their rows are not checked here.
            review.questionIndex = i - 1;
            review.findViewById(R.id.NextQuestion).performClick();
            for (int j = 0; j < q.answers.size(); j++) {
                Answer a = q.answers.get(j);
                ImageView mark = list.getAdapter().getView(j + 1, null, list).findViewById(R.id.LST_ICON_CORRECT);
                // Correct answers show the right icon and selected wrong answers show the bad
                // icon. A wrong answer left unpicked shows no icon, counted here as 0.
                int expected = a.correct ? R.drawable.right : a.selected ? R.drawable.bad : 0;
                assertEquals(expected, mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0);
            }
        }
    }

    @Test
    public void atMostFiveWrongPassesAndOnlyMockTestsReachTheGraph() {
        MainActivity main = startMain();
        // For each run, only questions wrong through 29 are made correct by selecting exactly
        // their correct answers. With wrong=5 that leaves 25 of 30 and "Passed"; with wrong=6 it
        // leaves 24 and "Failed".
        for (int wrong = 5; wrong <= 6; wrong++) {
            QuestionRepository.reset();
            for (int i = wrong; i < 30; i++) {
                for (Answer a : ((QuestionGroup) GlobalHelper.cachedQuestions.get(i)).answers) a.selected = a.correct;
            }
            TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class,
                    new Intent(main, TestResultActivity.class).putExtra("Mode", 1)).setup().get();
            assertEquals(wrong == 5 ? "Passed" : "Failed", ((TextView) result.findViewById(R.id.lblPassed)).getText().toString());
            assertTrue(result.isTestFinished());
        }
        ArrayList<Topic> categories = new ArrayList<>();
        categories.add((Topic) GlobalHelper.topicList.get(0));
        // A category-practice result (mode 2) is built next, and testsTaken must still be 2, so
        // only the two mock results count.
        Robolectric.buildActivity(TestResultActivity.class, new Intent(main, TestResultActivity.class)
                .putExtra("Mode", 2).putParcelableArrayListExtra("m_Categorias", categories)).setup();
        assertEquals(2, QuestionRepository.loadSummary("C").testsTaken);
    }

    @Test
    public void questionToolsShowStatisticsZoomAndVideo() {
        MainActivity main = startMain();
        Topic signs = (Topic) GlobalHelper.topicList.get(0);
        ArrayList questions = new ArrayList();
        QuestionRepository.search(signs, 0, questions);
        ArrayList first = new ArrayList(questions.subList(0, 1));
        for (int i = 0; i < 4; i++) {
            // The first question is saved four times: correct in passes 0 to 2, and with nothing
            // selected in pass 3. That is 3 of 4, the "75%" the info dialog should show.
            for (Answer a : ((QuestionGroup) first.get(0)).answers) a.selected = a.correct && i < 3;
            QuestionRepository.saveAnswers("C", first);
        }
        questions.clear();
        // Searching again reloads the questions so their statistics include the saved answers.
        QuestionRepository.search(signs, 0, questions);
        GlobalHelper.cachedQuestions = questions;
        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent(main, TestActivity.class)
                .putExtra("Mode", 0).putExtra("Question", 0).putExtra("ReviewFromSearch", true)).setup().get();

        test.findViewById(R.id.bt_info).performClick();
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("75%"));

        View image = test.findViewById(R.id.imageQuestion);
        assertEquals(View.VISIBLE, test.findViewById(R.id.layoutImage).getVisibility());
        // obtain(downTime 0, eventTime 0, ACTION_DOWN, x 1, y 1, meta 0). A touch on the image is
        // expected to start the zoom screen with the image path extra.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent zoom = nextStarted();
        assertEquals(((QuestionGroup) questions.get(0)).imagePath, zoom.getStringExtra("Image_Zoom"));
        ViewGroup content = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get().findViewById(android.R.id.content);
        ImageView large = (ImageView) content.getChildAt(0);
        assertNotNull(large.getDrawable());
        assertEquals("image", large.getTransitionName());

        QuestionGroup video = null;
        questions = new ArrayList();
        QuestionRepository.search((Topic) GlobalHelper.topicList.get(2), 0, questions);
        // The last question in topic 2 that has a video name is opened. Its player URI must end
        // with /raw/ and that name.
        for (Object q : questions) if (((QuestionGroup) q).videoName != null) video = (QuestionGroup) q;
        GlobalHelper.cachedQuestions = questions;
        test = Robolectric.buildActivity(TestActivity.class, new Intent(main, TestActivity.class)
                .putExtra("Mode", 0).putExtra("Question", questions.indexOf(video))).setup().get();
        test.findViewById(R.id.bt_play_video).performClick();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, nextStarted()).setup().get();
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(view).getVideoURIString().endsWith("/raw/" + video.videoName));
    }

    @Test
    public void clickSoundPlaysOnlyWithSoundOn() {
        // An array lets the lambda count player creations. MediaInfo(40, 0) gives each source a 40
        // ms length and no preparation delay.
        int[] created = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0]++);
        MainActivity main = startMain();
        main.findViewById(R.id.Bt_Search).performClick();
        // Sound is off by default, so no player is created. After pref_key_sound is set, one click
        // creates exactly one.
        assertEquals(0, created[0]);
        android.preference.PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("pref_key_sound", true).commit();
        main.findViewById(R.id.Bt_Search).performClick();
        assertEquals(1, created[0]);
    }
}
