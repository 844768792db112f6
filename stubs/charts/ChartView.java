// Stand-in for the charting library's ChartView: keeps what GraphView sets and draws the values as a line.
package charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import events.GraphDataSource;
import events.GraphDrawListener;
import nodes.GraphNodeList;
import plots.GraphPlot;
import shapes.RectBounds;
import styles.ColorStyle;
import styles.TextStyle;

public class ChartView {
   private final String title, xAxisName, yAxisName;
   private final GraphNodeList nodes;
   private final GraphPlot plot = new GraphPlot();
   private final TextStyle axisStyle = new TextStyle();
   private ColorStyle titleColor = new ColorStyle(Color.BLACK);
   private boolean legendEnabled;
   private GraphDataSource dataSource;
   private GraphDrawListener drawListener;

   ChartView(String title, String xAxisName, String yAxisName, GraphNodeList nodes) {
      this.title = title;
      this.xAxisName = xAxisName;
      this.yAxisName = yAxisName;
      this.nodes = nodes;
   }

   public void setLegendEnabled(boolean enabled) { legendEnabled = enabled; }
   public void setTitleColor(ColorStyle color) { titleColor = color; }
   public TextStyle getAxisStyle() { return axisStyle; }
   public GraphPlot getPlot() { return plot; }
   public void setDataSource(GraphDataSource source) { dataSource = source; }
   public void setDrawListener(GraphDrawListener listener) { drawListener = listener; }

   /** Draws title, axis names, axes and the scaled values; touchPoint and info are unused. */
   public void draw(Canvas canvas, RectBounds bounds, PointF touchPoint, ChartData info) {
      Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
      axisStyle.font.applyTo(text);
      text.setTextAlign(Paint.Align.CENTER);
      float h = text.getTextSize();
      float left = bounds.left + 2 * h, right = bounds.right - h;
      float top = bounds.top + 2 * h, bottom = bounds.bottom - 2 * h;

      text.setColor(titleColor.argb);
      canvas.drawText(title, bounds.centerX(), bounds.top + h, text);
      text.setColor(axisStyle.color.argb);
      canvas.drawText(xAxisName, (left + right) / 2, bounds.bottom - h / 2, text);
      canvas.save();
      canvas.rotate(-90, bounds.left + h, (top + bottom) / 2);
      canvas.drawText(yAxisName, bounds.left + h, (top + bottom) / 2, text);
      canvas.restore();

      Paint axis = new Paint();
      axis.setColor(plot.axisColor.argb);
      canvas.drawLine(left, top, left, bottom, axis);
      canvas.drawLine(left, bottom, right, bottom, axis);

      if (nodes == null || nodes.points.isEmpty())
         return;
      float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
      for (PointF p : nodes.points) {
         minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
         minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
      }
      float[] pts = new float[nodes.points.size() * 2];
      for (int i = 0; i < nodes.points.size(); i++) {
         PointF p = nodes.points.get(i);
         // A range of one value is drawn in the middle.
         pts[2 * i] = left + (maxX > minX ? (p.x - minX) / (maxX - minX) : 0.5f) * (right - left);
         pts[2 * i + 1] = bottom - (maxY > minY ? (p.y - minY) / (maxY - minY) : 0.5f) * (bottom - top);
      }
      plot.renderer.drawSeries(canvas, pts);
   }
}
