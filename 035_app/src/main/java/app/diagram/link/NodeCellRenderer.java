package app.diagram.link;

import javax.swing.JComponent;

/**
 * Interface that stands for a class that renders a node.
 */
public interface NodeCellRenderer
{
	/**
	 * The selected flag tells the renderer whether to draw the node as selected.
	 */
	JComponent getNodeCellRendererComponent(GraphView graph, Node node, Object value, boolean selected);

}
