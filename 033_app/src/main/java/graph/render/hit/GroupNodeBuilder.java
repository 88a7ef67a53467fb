/*
 * Builds group nodes and their realizers for a Graph2D. createGroupNode lets the superclass create
 * the group graph and then copies listeners, edges, labels, root and bounds from the user data
 * into it. createRealizer joins copies of a collapsed and an expanded template realizer in a
 * composite, and picks the shown one by whether the user data is a Graph.
 */
package graph.render.hit;

import java.awt.Color;
import java.util.Iterator;

import graph.base.Graph;
import graph.base.GraphListener;
import graph.base.TreeNode;
import graph.render.CompositeRealizer;
import graph.render.Edge;
import graph.render.Graph2D;
import graph.render.Graph2DListener;
import graph.render.NodeBuilder;
import graph.render.Realizer;

public class GroupNodeBuilder extends NodeBuilder {
  private Realizer collapsedRealizer;
  private Realizer expandedRealizer;
  /**
   * While false, which is the default, createRealizer returns only the chosen realizer instead of
   * the composite.
   */
  private boolean unwrapped;

  public GroupNodeBuilder() {
    super();
    // The templates are set here, so the setters below replace these defaults.
    initRealizers();
  }

  public Graph createGroupNode(Object userData) {
    // The superclass result must be a Graph2D; any other type fails this cast.
    Graph2D graph = (Graph2D) super.createGroupNode(userData);
    copyChildren(graph, userData);
    return graph;
  }

  protected void copyChildren(Graph2D g, Object userData) {
    boolean z = TreeGraph.debug;
    if (userData instanceof Graph) {
      // Each graph listener of the user data is passed to addNode on the new group graph.
      for (Iterator it = ((Graph) userData).getGraphListeners(); it.hasNext(); ) {
        g.addNode((GraphListener) it.next());
        if (z) return;
      }
    }
    if (userData instanceof Graph2D) {
      final Graph2D child = (Graph2D) userData;
      Iterator iterator = child.getGraph2DListeners();
      while (true) {
        if (iterator.hasNext()) {
          final Graph2DListener edge = (Graph2DListener) iterator.next();
          g.addEdge(edge);
          if (z) break;
          continue;
        }
        // After the Graph2D listeners have been added as edges, the same iterator variable
        // switches to the edge iterator, whose items are passed to addLabel.
        iterator = child.getEdgeIterator();
        break;
      }
      while (true) {
        if (iterator.hasNext()) {
          final Edge label = (Edge) iterator.next();
          g.addLabel(label);
          if (z) break;
          continue;
        }
        g.addRoot(child.getRoot());
        break;
      }
      g.addBounds(child.getBounds());
    }
  }

  public TreeNode createNodeWithRealizer(Graph g, Object userData) {
    Realizer r = createRealizer(userData);
    return ((Graph2D) g).createNode(r);
  }


  public Realizer createRealizer(Object userData) {
    CompositeRealizer outer = new GroupNodeRealizer();
    Realizer realizerA = getCollapsedRealizer().copy();
    outer.addRealizer(realizerA);
    Realizer realizerB = getExpandedRealizer().copy();
    outer.addRealizer(realizerB);
    // For example, a Graph as user data shows the expanded copy, while a String or null shows the
    // collapsed one.
    outer.setCurrentRealizer(userData instanceof Graph ? realizerB : realizerA);
    return unwrapped ? outer : outer.getCurrentRealizer();
  }


  void initRealizers() {
    ShapeRealizer r;

    r = new ShapeRealizer();
    // Both templates are 100 by 60 with the same fill and shape type, and they differ only in the
    // expanded flag.
    r.setSize(100.0, 60.0);
    r.setFillColor(new Color(248, 236, 201));
    r.setShapeType((byte) 6);
    r.setExpanded(false);
    collapsedRealizer = r;

    r = new ShapeRealizer();
    r.setSize(100.0, 60.0);
    r.setFillColor(new Color(248, 236, 201));
    r.setShapeType((byte) 6);
    r.setExpanded(true);
    expandedRealizer = r;
  }

  public void setCollapsedRealizer(Realizer realizer) {
    collapsedRealizer = realizer;
  }

  public void setExpandedRealizer(Realizer realizer) {
    expandedRealizer = realizer;
  }

  public Realizer getCollapsedRealizer() {
    return collapsedRealizer;
  }

  public Realizer getExpandedRealizer() {
    return expandedRealizer;
  }

  public void setUnwrapped(boolean unwrapped) {
    this.unwrapped = unwrapped;
  }

  public boolean isUnwrapped() {
    return unwrapped;
  }
}
