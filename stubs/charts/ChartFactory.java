// Stand-in for the charting library's ChartFactory: makes a ChartView keeping title, axis names and nodes (type and flags unused).
package charts;

import nodes.GraphNode;

public class ChartFactory {
   public static ChartView create(String title, String xAxisName, String yAxisName, GraphNode data,
                                  int type, boolean flag1, boolean flag2, boolean flag3) {
      return new ChartView(title, xAxisName, yAxisName, data.getNodes());
   }
}
