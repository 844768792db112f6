/*
 * Drives the question search, opened by the main menu's search button. open checks that the button
 * started SearchActivity and builds the screen from that intent. search picks a spinner filter,
 * taps the search button and waits for the progress dialog to close before reading the result
 * list. The tests cover listing all questions, an empty result, the failed filter, and opening a
 * review from a tapped result.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridemex.driversedfreemium.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import data.*;

/** The question search, opened from the main menu. */
public class SearchTest extends RobolectricApp {
    /**
     * Set by open, which each test calls before searching.
     */
    private SearchActivity screen;

    private void open() {
        startMain().findViewById(R.id.Bt_Search).performClick();
        Intent i = nextStarted();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        screen = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
    }

    private ListView search(int filter) throws InterruptedException {
        ((Spinner) screen.findViewById(R.id.filter_spinner)).setSelection(filter);
        screen.findViewById(R.id.btSearchQ).performClick();
        // Search work goes on while this thread sleeps. The loop waits at most 400 rounds of 5 ms,
        // about two seconds, and idles the main looper each round so posted results can close the
        // dialog.
        for (int i = 0; i < 400 && screen.progressDialog.isShowing(); i++) { Thread.sleep(5); idle(); }
        // Fails here instead of reading a result list the search has not yet replaced.
        assertFalse(screen.progressDialog.isShowing());
        return screen.findViewById(R.id.QuestResults);
    }

    @Test
    public void allOfRoadSignsListsItsEightQuestions() throws Exception {
        open();
        assertEquals(8, search(0).getAdapter().getCount());
        assertEquals("8 questions found", screen.resultText.getText().toString());
    }

    @Test
    public void emptySearchShowsDialogAndClearsCount() throws Exception {
        open();
        // The first search fills the count text ("8 questions found"). The empty search that
        // follows must clear it.
        search(0);
        assertEquals(0, search(1).getAdapter().getCount());
        assertTrue(latestDialog().isShowing());
        assertEquals(app.getString(R.string.no_search_results), shadowOf(latestDialog()).getMessage());
        assertEquals("", screen.resultText.getText().toString());
    }

    @Test
    public void failedFilterFindsOnlyWronglyAnsweredQuestion() throws Exception {
        open();
        ArrayList<QuestionGroup> signs = new ArrayList<>();
        QuestionRepository.search((Topic) QuestionRepository.getTopics("C").get(0), 0, signs);
        // Choice 1 is wrong on question 3 but right on question 4. Both are saved, yet the failed
        // filter finds only 3.
        signs.get(3).answers.get(1).selected = true;
        signs.get(4).answers.get(1).selected = true;
        QuestionRepository.saveAnswers("C", new ArrayList<>(signs.subList(3, 5)));

        search(1);
        assertEquals(1, screen.searchResults.size());
        assertEquals(3, ((QuestionGroup) screen.searchResults.get(0)).id);
    }

    @Test
    public void tapOpensReviewOfTheResults() throws Exception {
        open();
        // Tapping row 2 opens the review in mode 0 at question 2, flagged as coming from search.
        shadowOf(search(0)).performItemClick(2);

        Intent review = nextStarted();
        assertEquals(TestActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(0, review.getIntExtra("Mode", -1));
        assertEquals(2, review.getIntExtra("Question", -1));
        assertTrue(review.getBooleanExtra("ReviewFromSearch", false));
        // The same list object, so the review reads the search results in place.
        assertSame(screen.searchResults, GlobalHelper.cachedQuestions);
    }
}
