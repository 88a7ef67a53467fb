/*
 * Hands every selected node to the hierarchy manager's processNodes in one change bracket, wrapped
 * by the createOperation and finishOperation hooks. When isKeepingSelection returns true, it then
 * re-selects the nodes that were selected beforehand, and actionPerformed repaints the views
 * afterwards.
 */
package app.label;

import java.awt.event.ActionEvent;

public class SelectNodesAction extends HierarchyAction
{
	public SelectNodesAction()
	{
		this(null);
	}

	public SelectNodesAction(GraphView view) {
		super(ActionKeys.NODE_SELECT.toString(), view);
	}

	public void actionPerformed(ActionEvent evt)
	{
		GraphView view = getView(evt);
		if (view != null) {
			performSelection(view);
			view.getGraph().updateViews();
		}
	}

	public void performSelection(GraphView view)
	{
		boolean breakLoops = NodeRealizer.breakLoops;

		Graph graph = view.getGraph();

		p.b.p.HierarchyManager hierarchyManager = getHierarchyManager(graph);

		if (hierarchyManager != null) {
			p.base.NodeList foundNodes = new p.base.NodeList();
			for (p.base.NodeCursor nc = graph.nodes(); nc.ok(); ) {
				p.base.Node node = nc.node();

				// When the flag is set, the method returns before collecting anything, so neither
				// processing nor re-selection happens.
				if (breakLoops) return;
				if (isSelectable(graph, node)) {
					foundNodes.add(node);
				}
				nc.next();

				if (breakLoops) {
					break;
				}
			}
			// The selection is captured after the scan and before processNodes runs, so the
			// earlier selection can be restored afterwards.
			p.base.NodeList selectedElements = new p.base.NodeList(graph.selectedNodes());

			// With no selected nodes, no change bracket is opened and neither hook is called.
			if (!foundNodes.isEmpty()) {
				graph.beginChange();
				try {
					p.base.Operation undoOp = createOperation(foundNodes, graph);
					hierarchyManager.processNodes(foundNodes);
					finishOperation(undoOp, graph);
				} finally {
					graph.endChange();
				}
			}

			for (p.base.NodeCursor it = selectedElements.nodes(); it.ok(); ) {
				p.base.Node sel = it.node();
				if (isKeepingSelection()) {
					graph.setSelected(sel, true);
				}
				it.next();

				if (breakLoops)
					break;
			}
		}
	}

	protected boolean isSelectable(Graph graph, p.base.Node node) {
		return graph.isSelected(node);
	}

	/**
	 * The defaults return a new Operation and do nothing on finish; subclasses can override both
	 * to act before and after processNodes.
	 */
	protected p.base.Operation createOperation(p.base.NodeList selectedNodes, Graph graph)
	{
		return new p.base.Operation();
	}

	protected void finishOperation(p.base.Operation op, Graph graph)
	{
	}
}
