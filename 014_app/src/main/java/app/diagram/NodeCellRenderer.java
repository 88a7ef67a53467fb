/*
 * Supplies the Swing component that paints a node's visual within a view.
 */
package app.diagram;

import javax.swing.JComponent;

public interface NodeCellRenderer {
    JComponent getNodeCellRendererComponent(GraphView view, NodeVisual visual, Object value, boolean selected);
}
