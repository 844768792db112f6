// Stand-in for the charting library's GraphBuilder: keeps the node list GraphView sets.
package nodes;

public class GraphBuilder implements GraphNode {
   private GraphNodeList nodes;

   public void setNodes(GraphNodeList nodes) { this.nodes = nodes; }

   @Override
   public GraphNodeList getNodes() { return nodes; }
}
