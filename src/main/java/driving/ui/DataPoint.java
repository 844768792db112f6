/*
 * Holds one int score, which GraphView reads as the value of one plotted point.
 */
package driving.ui;

public class DataPoint {

   public DataPoint(int points) {
      value = points;
   }

   public int value;

}
