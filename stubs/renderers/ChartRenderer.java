// Stand-in for the charting library's ChartRenderer: draws one series (indexes unused) as a line with a shape at each point.
package renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import shapes.EllipseShape;
import styles.ColorStyle;

public class ChartRenderer {
   private final Paint fillPaint, drawPaint;
   private final boolean flag;
   private boolean visible = true;
   private EllipseShape pointShape;

   public ChartRenderer(Paint fillPaint, Paint drawPaint, boolean flag) {
      this.fillPaint = fillPaint;
      this.drawPaint = drawPaint;
      this.flag = flag;
      drawPaint.setStyle(Paint.Style.STROKE);
   }

   public void setSeriesVisible(int series, boolean visible) { this.visible = visible; }
   public void setAntiAlias(boolean antiAlias) { fillPaint.setAntiAlias(antiAlias); drawPaint.setAntiAlias(antiAlias); }
   public void setPointShape(int series, EllipseShape shape) { pointShape = shape; }
   public void setStrokeWidth(int series, float width) { drawPaint.setStrokeWidth(width); }
   public void setSeriesColor(int series, ColorStyle color) { fillPaint.setColor(color.argb); drawPaint.setColor(color.argb); }

   /** pts holds x0, y0, x1, y1, ... in screen coordinates. */
   public void drawSeries(Canvas canvas, float[] pts) {
      if (!visible)
         return;
      Path line = new Path();
      line.moveTo(pts[0], pts[1]);
      for (int i = 2; i < pts.length; i += 2)
         line.lineTo(pts[i], pts[i + 1]);
      canvas.drawPath(line, drawPaint);
      for (int i = 0; pointShape != null && i < pts.length; i += 2)
         canvas.drawOval(pts[i] + pointShape.left, pts[i + 1] + pointShape.top,
               pts[i] + pointShape.right, pts[i + 1] + pointShape.bottom, fillPaint);
   }
}
