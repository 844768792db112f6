// Stand-in for the charting library's GraphTouchListener: no members are called.
package events;

public interface GraphTouchListener {
}
