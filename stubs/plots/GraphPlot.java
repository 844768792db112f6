// Stand-in for the charting library's GraphPlot: holds the axis colour, renderer and two series; the rest only in fields.
package plots;

import android.graphics.Color;
import android.graphics.Paint;

import renderers.ChartRenderer;
import series.GraphSeries;
import styles.ColorStyle;

public class GraphPlot {
   public ColorStyle axisColor = new ColorStyle(Color.BLACK);
   public ChartRenderer renderer = new ChartRenderer(new Paint(), new Paint(), true);
   private final GraphSeries series = new GraphSeries();
   private final GraphSeries secondSeries = new GraphSeries();
   private ColorStyle tickColor, labelColor;
   private boolean showXGrid, showYGrid;

   public void setAxisColor(ColorStyle color) { axisColor = color; }
   public void setTickColor(ColorStyle color) { tickColor = color; }
   public void setLabelColor(ColorStyle color) { labelColor = color; }
   public void setShowXGrid(boolean show) { showXGrid = show; }
   public void setShowYGrid(boolean show) { showYGrid = show; }
   public void setRenderer(ChartRenderer renderer) { this.renderer = renderer; }
   public GraphSeries getSeries() { return series; }
   public GraphSeries getSecondSeries() { return secondSeries; }
}
