/*
 * Creates nested graphs and node realizers for a hierarchy. createNodeFor lets GraphFactory build
 * the graph, then carries listeners, view decorations and node and edge defaults over from the
 * source object. buildStyle wraps copies of the default and group templates in a
 * FolderGroupRealizer, showing the group copy when the source is a Graph. The reversed flag
 * decides whether the node receives that switchable wrapper or only its current realizer.
 */
package app.hierarchy.view;

import app.graph.Graph;
import app.graph.GraphListener;
import app.graph.Node;
import app.graph.realizer.EditableItem;
import app.hierarchy.GraphFactory;
import app.hierarchy.NodeRealizer;
import app.hierarchy.SwitchableRealizer;
import app.hierarchy.ViewDecoration;
import app.hierarchy.ViewListener;

import java.awt.Color;
import java.util.Iterator;

public class DefaultNodeFactory extends GraphFactory
{
  private NodeRealizer defaultStyle;
  private NodeRealizer groupStyle;
  private boolean reversed;

  public DefaultNodeFactory()
  {
    initStyles();
  }

  public Graph createNodeFor(Object source)
  {
    // The cast requires the superclass to return an EditableItem; anything else throws
    // ClassCastException.
    EditableItem graph = (EditableItem)super.createNodeFor(source);
    copyProperties(graph, source);
    return graph;
  }

  protected void copyProperties(EditableItem target, Object source)
  {
    boolean debug = HierarchyManager.debug;
    // Graph listeners are carried over for any Graph source; decorations, view listeners and
    // defaults are carried over only when the source is an EditableItem.
    if ((source instanceof Graph)) {
      Iterator graphListeners = ((Graph)source).getGraphListeners();
      while (graphListeners.hasNext()) {
        target.registerGraphListener((GraphListener)graphListeners.next());
        if (debug) return;
      }
    }

    if ((source instanceof EditableItem)) {
      EditableItem sourceGraph = (EditableItem)source;
      Iterator iterator = sourceGraph.getViewDecorations();
      decorations: {
        while (iterator.hasNext()) {
          target.addViewDecoration((ViewDecoration)iterator.next());
          if (debug) break decorations;
        }

        iterator = sourceGraph.getViewListeners();
      }
      viewListeners: {
        while (iterator.hasNext()) {
          target.addViewListener((ViewListener)iterator.next());
          if (debug) break viewListeners;
        }

        target.setNodeDefaults(sourceGraph.getNodeDefaults());
      }

      target.setEdgeDefaults(sourceGraph.getEdgeDefaults());
    }
  }

  public Node createChildNode(Graph graph, Object source)
  {
    NodeRealizer realizer = buildStyle(source);
    return ((EditableItem)graph).createNode(realizer);
  }

  public NodeRealizer buildStyle(Object source)
  {
    SwitchableRealizer switchable = new FolderGroupRealizer();

    NodeRealizer defaultCopy = getDefaultStyle().createCopy();
    // Order matters: index 0 holds the default copy and index 1 the group copy, the positions
    // AutoExpandListener switches between.
    switchable.addRealizer(defaultCopy);
    NodeRealizer groupCopy = getGroupStyle().createCopy();
    switchable.addRealizer(groupCopy);
    switchable.setCurrentRealizer(source instanceof Graph ? groupCopy : defaultCopy);

    // reversed defaults to false, so normally the wrapper is dropped and the node gets a plain
    // realizer that AutoExpandListener's SwitchableRealizer branch does not touch.
    return this.reversed ? switchable : switchable.getCurrentRealizer();
  }

  /**
   * Called from the constructor; both templates are 100 by 60 with the same fill and shape type
   * and differ only in setGroupAppearance.
   */
  void initStyles() {
    StyledShapeRealizer style = new StyledShapeRealizer();
    style.resize(100.0D, 60.0D);
    style.setFillColor(new Color(248, 236, 201));
    style.setShapeType((byte)6);
    style.setGroupAppearance(false);
    this.defaultStyle = style;

    style = new StyledShapeRealizer();
    style.resize(100.0D, 60.0D);
    style.setFillColor(new Color(248, 236, 201));
    style.setShapeType((byte)6);
    style.setGroupAppearance(true);
    this.groupStyle = style;
  }

  public void setDefaultStyle(NodeRealizer defaultStyle) {
    this.defaultStyle = defaultStyle;
  }

  public void setGroupStyle(NodeRealizer groupStyle) {
    this.groupStyle = groupStyle;
  }

  public NodeRealizer getDefaultStyle() {
    return this.defaultStyle;
  }

  public NodeRealizer getGroupStyle() {
    return this.groupStyle;
  }

  public void setReversed(boolean reversed) {
    this.reversed = reversed;
  }

  public boolean isReversed() {
    return this.reversed;
  }
}
