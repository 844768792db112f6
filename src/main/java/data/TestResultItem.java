package data;

/**
 * One point of the results graph: the right answers of a saved test.
 */
public class TestResultItem {
    public int value;

    public TestResultItem(int value) {
        this.value = value;
    }
}
