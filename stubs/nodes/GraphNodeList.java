// Stand-in for the charting library's GraphNodeList: a named list of (x, value) points.
package nodes;

import android.graphics.PointF;

import java.util.ArrayList;

public class GraphNodeList {
   private final String name;
   public final ArrayList<PointF> points = new ArrayList<>();

   public GraphNodeList(String name) { this.name = name; }

   public void addPoint(int x, float value) { points.add(new PointF(x, value)); }
}
