/*
 * Shows a TreeGraph's hierarchy in a Swing JTree, installing a selection model bound to the same
 * TreeGraph and a custom cell renderer at construction. resetModels swaps both TreeGraph-bound
 * models for plain Swing defaults and disposes the old ones.
 */
package graph.render.hit;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;

import graph.render.Graph2D;

/**
 * JTree that displays the hierarchy of a TreeGraph.
 */
public class GraphTree extends JTree {

  public GraphTree(TreeGraph tree) {
    // The default model is built from the same TreeGraph, so the tree model and the selection
    // model follow one hierarchy.
    this(tree, new GraphTreeModel(tree));
  }

  public GraphTree(TreeGraph tree, TreeModel model) {
    super(model);
    setLargeModel(true);
    setSelectionModel(new GraphTreeSelectionModel(tree));
    setCellRenderer(new GraphTreeCellRenderer());

    // Cell editing is turned on only when the root graph is a Graph2D; otherwise the tree is not
    // editable.
    if (tree.getRootGraph() instanceof Graph2D) {
      setEditable(true);
      setCellEditor(new DefaultTreeCellEditor(this, new DefaultTreeCellRenderer()));
    }
    setLargeModel(true);
  }

  /**
   * Removes the custom tree and graph tree selection models, that is, sets them to defaults.
   */
  public void resetModels() {
    if (getModel() instanceof GraphTreeModel) {
      GraphTreeModel model = (GraphTreeModel) getModel();
      // The empty model is installed before dispose is called, so the tree never holds a disposed
      // model.
      setModel(new DefaultTreeModel(null));
      model.dispose();
    }
    if (getSelectionModel() instanceof GraphTreeSelectionModel) {
      GraphTreeSelectionModel model = (GraphTreeSelectionModel) getSelectionModel();
      setSelectionModel(new DefaultTreeSelectionModel());
      model.dispose();
    }
  }


}
