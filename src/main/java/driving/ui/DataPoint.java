package driving.ui;

public class DataPoint {

   /**
    * Stored as int; the graph casts it to float when building nodes.
    */
   public DataPoint(int points) {
      value = points;
   }

   public int value;

}
