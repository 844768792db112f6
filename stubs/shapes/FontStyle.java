// Stand-in for the charting library's FontStyle: a typeface from a family name and style, and a text size.
package shapes;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontStyle {
   private final Typeface typeface;
   private final int size;

   public FontStyle(String name, int style, int size) {
      typeface = Typeface.create(name, style);
      this.size = size;
   }

   public void applyTo(Paint paint) {
      paint.setTypeface(typeface);
      paint.setTextSize(size);
   }
}
