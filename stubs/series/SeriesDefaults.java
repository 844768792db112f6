// Stand-in for the charting library's SeriesDefaults: hands out a default series style.
package series;

import styles.TextStyle;

public class SeriesDefaults {
   public static TextStyle defaultStyle() { return new TextStyle(); }
}
