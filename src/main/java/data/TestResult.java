package data;

/**
 * One finished mock test: its right and wrong answers, and whether it passed.
 */
public class TestResult {
    public int right;
    public int wrong;
    public boolean passed;
}
