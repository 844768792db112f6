// Stand-in for the charting library's EllipseShape: an ellipse at (x, y) of a width and height, relative to a point.
package shapes;

import android.graphics.RectF;

public class EllipseShape extends RectF {
   public EllipseShape(float x, float y, float width, float height) { super(x, y, x + width, y + height); }
}
