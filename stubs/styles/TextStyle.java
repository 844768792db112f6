// Stand-in for the charting library's text style (axis and series styles): keeps a text colour and font.
package styles;

import android.graphics.Color;
import android.graphics.Typeface;

import shapes.FontStyle;

public class TextStyle {
   public ColorStyle color = new ColorStyle(Color.BLACK);
   public FontStyle font = new FontStyle(null, Typeface.NORMAL, 24);

   public void setTextColor(ColorStyle color) { this.color = color; }
   public void setTextFont(FontStyle font) { this.font = font; }
}
