/*
 * Checks the question-bank rules in QuestionRepository and GlobalHelper that other screens depend
 * on: drawing mock tests, changing class, picking the most-failed questions, keeping results and
 * answer counts across a restart, and scoring questions with several answers. Every test starts
 * the main screen first. Helpers read the first topic of class "C", select an answer and save it,
 * and read drawn questions back from GlobalHelper.cachedQuestions. In that first topic, question
 * ids match list positions.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.*;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import data.*;
import driving.ui.GraphConstants;

/** The data rules that mock tests, search and statistics rest on. */
public class RepositoryTest extends RobolectricApp {

    /**
     * Fills a new list with the first topic of class "C" using filter 0. SearchTest shows that
     * filter lists all eight of that topic's questions.
     */
    private static ArrayList<QuestionGroup> roadSigns() {
        ArrayList<QuestionGroup> list = new ArrayList<>();
        QuestionRepository.search((Topic) QuestionRepository.getTopics("C").get(0), 0, list);
        return list;
    }

    /**
     * Selects one answer and then saves the question once per repetition. The selection stays set,
     * so each save records the same choice again. In mostFailedComeFirst this is how a question
     * builds up its failure count.
     */
    private static void answer(QuestionGroup q, int choice, int times) {
        q.answers.get(choice).selected = true;
        for (int i = 0; i < times; i++) QuestionRepository.saveAnswers("C", new ArrayList<>(List.of(q)));
    }

    private static QuestionGroup drawn(int i) {
        return (QuestionGroup) GlobalHelper.cachedQuestions.get(i);
    }

    @Test
    public void mockTestHasFreshDistinctQuestions() {
        startMain();
        // Sets the mock test size that reset draws, here 20 instead of the base class's 30.
        GraphConstants.questionCount = 20;
        QuestionRepository.reset();
        // Selects every answer and marks every drawn question, so the next reset has state it must
        // clear.
        for (int i = 0; i < 20; i++)
            for (Answer a : drawn(i).answers) a.selected = drawn(i).marked = true;
        QuestionRepository.reset();
        assertEquals(20, GlobalHelper.cachedQuestions.size());
        HashSet<Integer> ids = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            ids.add(drawn(i).id);
            assertFalse(drawn(i).marked);
            for (Answer a : drawn(i).answers) assertFalse(a.selected);
        }
        // Twenty distinct ids means no question was drawn twice.
        assertEquals(20, ids.size());
    }

    @Test
    public void classChangeLoadsItsTopicsAndQuestions() {
        startMain();
        // Class "M" has two topics and six questions. So reset draws only 6, even though
        // questionCount is still 30 from the base setup.
        GlobalHelper.setPermission("M");
        assertEquals(2, GlobalHelper.topicList.size());
        QuestionRepository.reset();
        assertEquals(6, GlobalHelper.cachedQuestions.size());
    }

    @Test
    public void mostFailedComeFirst() {
        startMain();
        ArrayList<QuestionGroup> signs = roadSigns();
        answer(signs.get(0), 0, 3);
        answer(signs.get(2), 1, 1);
        answer(signs.get(5), 1, 2);
        // Question 0 got choice 0, which is right, so it is never failed. Question 5 failed twice
        // and question 2 failed once. Picking two, most failures first, gives ids 5 then 2.
        QuestionRepository.selectMostFailed(2);
        assertEquals(2, GlobalHelper.cachedQuestions.size());
        assertEquals(5, drawn(0).id);
        assertEquals(2, drawn(1).id);
    }

    @Test
    public void resultsAndAnswerStatsSurviveRestart() throws Exception {
        startMain();
        answer(roadSigns().get(3), 1, 1);
        TestResult r = new TestResult();
        r.right = 27; r.passed = true;
        QuestionRepository.saveResult("C", r);
        // Clearing the private static bank makes the next startMain reload everything from
        // storage, as a new process would.
        Field bank = QuestionRepository.class.getDeclaredField("bank");
        bank.setAccessible(true);
        bank.set(null, null);
        startMain();

        TestSummary summary = QuestionRepository.loadSummary("C");
        assertEquals(1, summary.testsTaken);
        assertEquals(1, summary.testsPassed);
        assertEquals(27, summary.results.get(0).value);
        // Choice 1 on question 3 is wrong, as SearchTest's failed filter also shows: one attempt,
        // no success.
        assertEquals(1, roadSigns().get(3).attempts);
        assertEquals(0, roadSigns().get(3).successes);
    }

    @Test
    public void twoAnswerQuestionNeedsBothAndNoWrong() {
        startMain();
        // Question 6 counts as right only when answers 0 and 1 are both selected and wrong answer
        // 2 is not.
        QuestionGroup q = roadSigns().get(6);
        q.answers.get(0).selected = true;
        assertFalse(q.isAnsweredRight());
        q.answers.get(1).selected = true;
        assertTrue(q.isAnsweredRight());
        q.answers.get(2).selected = true;
        assertFalse(q.isAnsweredRight());
    }
}
