// Stand-in for the charting library's GraphModel: only the chart type constant GraphView passes.
package plots;

public class GraphModel {
   public static final int DEFAULT_TYPE = 0;
}
