// Stand-in for the charting library's GraphDrawListener: told when the touch listener changes.
package events;

public interface GraphDrawListener {
   void onTouchListenerChanged(GraphTouchListener listener);
}
