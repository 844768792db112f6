/*
 * Totals of the saved mock tests, built by QuestionRepository.loadSummary.
 */
package data;

import java.util.ArrayList;

public class TestSummary {
    public ArrayList<TestResultItem> results = new ArrayList<>();
    public int testsTaken;
    public int testsPassed;
    /**
     * Stays 0 when no test has been taken.
     */
    public float percentPassed;
}
