package app.graph.view;

import app.reflect.Graph;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * A TreeCellRenderer that shows a configurable label in place of graph values.
 */
public class RootTreeCellRenderer implements TreeCellRenderer {
  private TreeCellRenderer delegate;
  private Object rootLabel;

  /**
   * Creates a new instance that delegates to a DefaultTreeCellRenderer.
   */
  public RootTreeCellRenderer() {
    this(new DefaultTreeCellRenderer());
  }

  /**
   * Creates a new instance with the given renderer.
   */
  public RootTreeCellRenderer(TreeCellRenderer delegate) {
    this.delegate = delegate;
    // This is the default until setRootLabel is called. Any object, including null, is handed to
    // the delegate as is.
    rootLabel = "Root";
  }

  /**
   * Returns the label for the root node.
   */
  public Object getRootLabel() {
    return rootLabel;
  }

  /**
   * Sets the label for the root node.
   */
  public void setRootLabel(final Object rootLabel) {
    this.rootLabel = rootLabel;
  }

  // implements TreeCellRenderer
  /**
   * Replaces graph values with the root label and delegates to the wrapped renderer.
   */
  public Component getTreeCellRendererComponent(
          JTree tree, Object value, boolean selected, boolean expanded,
          boolean leaf, int row, boolean hasFocus) {
    // Only Graph values are replaced by the root label. All other values reach the delegate
    // unchanged, so the delegate alone decides how they look.
    if ( value instanceof Graph ) {
      value = rootLabel;
    }

    return delegate.getTreeCellRendererComponent(tree, value, selected,
            expanded, leaf, row, hasFocus);
  }
}
