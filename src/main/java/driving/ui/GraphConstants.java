package driving.ui;

/**
 * Graph settings, and the number of questions picked for a mock test.
 */
public abstract class GraphConstants {
   public static final int valueLabelOffset;
   public static int marginEnd = 43;
   public static int questionCount = 30;
   public static int selectedIndex = 0;

   static {
      // Used as the vertical offset of the second series' values in GraphView.
      valueLabelOffset = 30;
   }
}
