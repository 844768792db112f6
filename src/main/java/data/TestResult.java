package data;

/**
 * One finished mock test: a right answers, b wrong answers, d passed.
 */
public class TestResult {
    public int a;
    public int b;
    public boolean d;
}
