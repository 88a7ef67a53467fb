/*
 * Orders tree nodes by the Comparable that each node's HitTarget graph node returns from getOrder;
 * both keys must be comparable with each other.
 */
package app.graph.treeview;

import app.model.NodeEvent;
import app.ports.HitTarget;

import java.util.Comparator;

class NodeComparator implements Comparator {
  public int compare(Object obj1, Object obj2) {
    NodeEvent n1 = (NodeEvent)obj1;
    NodeEvent n2 = (NodeEvent)obj2;

    HitTarget v1 = (HitTarget)  n1.getGraphNode();
    HitTarget v2 = (HitTarget)  n2.getGraphNode();

    Comparable o1 = v1.getOrder(n1);
    Comparable o2 = v2.getOrder(n2);

    return o1.compareTo(o2);
  }

}
