// Stand-in for the charting library's ChartData: the per-draw context, empty here.
package charts;

public class ChartData {
}
