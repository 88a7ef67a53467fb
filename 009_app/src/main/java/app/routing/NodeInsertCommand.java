/*
 * Undo removes the stored node from its parent container, and redo puts it back through
 * reInsertNode.
 */
package app.routing;

import app.reflect.GraphNode;
import app.reflect.NodeContainer;

class NodeInsertCommand extends AbstractCommand
{
	GraphNode node;
	NodeContainer graph;

	NodeInsertCommand(NodeContainer parent, GraphNode n)
	{
		node = n;
		graph = parent;
	}

	public void undo()
	{
		graph.removeNode(node);
	}

	public void redo()
	{
		graph.reInsertNode(node);
	}
}
