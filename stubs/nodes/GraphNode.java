// Stand-in for the charting library's GraphNode: chart data that hands over its node list.
package nodes;

public interface GraphNode {
   GraphNodeList getNodes();
}
