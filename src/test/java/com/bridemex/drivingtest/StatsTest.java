/*
 * Opens StatsActivity from the main menu's stats button and checks what it builds from saved
 * results and answers: two tabs, the results graph, the test totals and per-topic progress bars.
 * save stores one result for class "C". drawnGraph lays the GraphView out at 300 by 200 and draws
 * it to an offscreen bitmap, so its count reflects an actual draw.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridemex.driversedfreemium.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import data.*;
import driving.ui.*;

/** Statistics, with the results graph and topic progress. */
public class StatsTest extends RobolectricApp {

    private StatsActivity open(MainActivity main) {
        main.findViewById(R.id.Bt_Stats).performClick();
        Intent i = nextStarted();
        assertEquals(StatsActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(StatsActivity.class, i).setup().get();
    }

    private static void save(int right, boolean passed) {
        TestResult r = new TestResult();
        r.right = right; r.passed = passed;
        QuestionRepository.saveResult("C", r);
    }

    private static GraphView drawnGraph(StatsActivity s) {
        GraphView g = (GraphView) ((ViewGroup) s.findViewById(R.id.TestGraph)).getChildAt(0);
        // Without a layout the view has no size; drawing onto a bitmap then runs its drawing code.
        g.layout(0, 0, 300, 200);
        g.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        return g;
    }

    private static String text(StatsActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void savedResultsMakeTheGraphAndTotals() {
        MainActivity main = startMain();
        // One pass with 27 right and one fail with 18 give 2 taken, 1 passed and 50.0%.
        save(27, true);
        save(18, false);
        StatsActivity s = open(main);

        assertEquals(2, ((TabLayout) s.findViewById(R.id.sliding_tabs)).getTabCount());
        assertEquals(2, drawnGraph(s).count);
        GraphFragment graph = (GraphFragment) s.getSupportFragmentManager().getFragments().get(0);
        // Data points keep the order in which results were saved.
        assertEquals(27, ((DataPoint) graph.dataPoints.get(0)).value);
        assertEquals(18, ((DataPoint) graph.dataPoints.get(1)).value);
        assertEquals("2", text(s, R.id.lbl_test_taken));
        assertEquals("1", text(s, R.id.lbl_test_passed));
        assertEquals("50.0%", text(s, R.id.lbl_percent_passed));

        // A re-created view (the fragment detached and attached again) draws each result once.
        s.getSupportFragmentManager().beginTransaction().detach(graph).commitNow();
        // Detaching and reattaching re-creates the fragment's view. Still 2 points afterwards
        // means the re-creation did not add the results a second time.
        s.getSupportFragmentManager().beginTransaction().attach(graph).commitNow();
        assertEquals(2, graph.dataPoints.size());
        assertEquals(2, drawnGraph(s).count);
    }

    @Test
    public void noResultsShowsDialogAndEmptyGraph() {
        StatsActivity s = open(startMain());
        // With no saved results, a no-progress dialog shows and the graph draws nothing.
        assertEquals(app.getString(R.string.no_progress), shadowOf(latestDialog()).getMessage());
        assertTrue(latestDialog().isShowing());
        assertEquals(0, drawnGraph(s).count);
    }

    @Test
    public void topicProgressFollowsRightAnswers() {
        MainActivity main = startMain();
        ArrayList<QuestionGroup> signs = new ArrayList<>();
        QuestionRepository.search((Topic) QuestionRepository.getTopics("C").get(0), 0, signs);
        // Only question 0 gets its right answer (choice 0); question 1 is saved with nothing
        // selected.
        signs.get(0).answers.get(0).selected = true;
        QuestionRepository.saveAnswers("C", new ArrayList<>(signs.subList(0, 2)));

        ListView list = open(main).findViewById(R.id.listaStats);
        // Class "C" has five topics, one row each.
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++)
            assertEquals(i == 0 ? 12 : 0, ((ProgressBar) list.getAdapter().getView(i, null, list).findViewById(R.id.stats_progress)).getProgress());
    }
}
