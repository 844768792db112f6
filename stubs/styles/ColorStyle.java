// Stand-in for the charting library's ColorStyle: wraps an ARGB colour.
package styles;

public class ColorStyle {
   public final int argb;

   public ColorStyle(int argb) { this.argb = argb; }
}
