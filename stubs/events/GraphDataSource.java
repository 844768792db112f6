// Stand-in for the charting library's GraphDataSource: told when the selection listener changes.
package events;

public interface GraphDataSource {
   void onSelectionListenerChanged(GraphSelectionListener listener);
}
