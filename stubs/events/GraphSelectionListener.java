// Stand-in for the charting library's GraphSelectionListener: no members are called.
package events;

public interface GraphSelectionListener {
}
