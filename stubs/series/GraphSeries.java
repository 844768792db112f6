// Stand-in for the charting library's GraphSeries: keeps each setting in a field; drawing reads none.
package series;

import shapes.FontStyle;
import styles.ColorStyle;
import styles.TextStyle;

public class GraphSeries {
   private boolean visible = true;
   private ColorStyle fillColor, strokeColor, labelColor;
   private float strokeWidth, pointSize;
   private FontStyle labelFont, valueFont;
   private double offsetX, offsetY;
   private TextStyle style;

   public void setVisible(boolean visible) { this.visible = visible; }
   public void setFillColor(ColorStyle color) { fillColor = color; }
   public void setStrokeColor(ColorStyle color) { strokeColor = color; }
   public void setLabelColor(ColorStyle color) { labelColor = color; }
   public void setStrokeWidth(float width) { strokeWidth = width; }
   public void setPointSize(float size) { pointSize = size; }
   public void setLabelFont(FontStyle font) { labelFont = font; }
   public void setValueFont(FontStyle font) { valueFont = font; }
   public void setOffset(double x, double y) { offsetX = x; offsetY = y; }
   public void setStyle(TextStyle style) { this.style = style; }
}
