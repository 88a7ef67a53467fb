/*
 * Moves a non-empty node list between its current owner graph and a stored graph, then stores the
 * graph it left; redo repeats undo, so each call reverses the last move.
 */
package app.routing;

import app.reflect.ContainerNode;
import app.reflect.NodeContainer;

class ListMoveCommand extends AbstractCommand
{
	ContainerNode list;
	NodeContainer graph;

	ListMoveCommand(NodeContainer parent, ContainerNode l)
	{
		graph = parent;
		list = l;
	}

	public void undo()
	{
		if (list.size() > 0)
		{
			NodeContainer nextGraph = list.getParentNode().getOwner();
			nextGraph.moveTo(list, graph);
			graph = nextGraph;
		}
	}

	public void redo()
	{
		undo();
	}

}
