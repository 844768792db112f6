// Stand-in for the charting library's RectBounds: the left, top, right and bottom the chart is drawn in.
package shapes;

import android.graphics.RectF;

public class RectBounds extends RectF {
   public RectBounds(float left, float top, float right, float bottom) { super(left, top, right, bottom); }
}
