package driving.ui;

/**
 * Only pointRadius is final; the others are static, mutable and shared by every user.
 */
public abstract class GraphConstants {
   public static final int pointRadius;
   public static int marginEnd = 43;
   public static int marginStart = 30;
   public static int selectedIndex = 0;

   static {
      // Used as the vertical offset of the second series' values in GraphView.
      pointRadius = 30;
   }
}
