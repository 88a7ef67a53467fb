/*
 * Finds the group nodes that are currently selected in the graph's hierarchy, adds their folder
 * nodes, and runs a per-node update on each group node found. performSelection walks the hierarchy
 * from the root through collectNodes and registers the gathered nodes and their folder nodes
 * inside one change bracket. It then toggles each gathered node that the graph still contains and
 * can afterwards re-select the earlier selection. toggleNode updates the hierarchy for the node
 * and prepares its realizer through prepareRealizer, with beforeToggle and afterToggle called
 * around that step.
 */
package app.label;

import java.awt.event.ActionEvent;
import java.util.HashSet;

public class GroupSelectAction extends HierarchyAction
{
	private boolean recursive;
	private boolean includeChildren;

	public boolean getIncludeChildren()
	{
		return this.includeChildren;
	}

	public void setIncludeChildren(boolean includeChildren) {
		this.includeChildren = includeChildren;
	}

	public GroupSelectAction()
	{
		this(null);
	}

	public GroupSelectAction(GraphView view) {
		super(ActionKeys.GROUP_SELECT.toString(), view);
		this.includeChildren = false;
	}

	public void actionPerformed(ActionEvent evt) {
		GraphView view = getView(evt);
		if (view != null)
			performSelection(view);
	}

	public void performSelection(GraphView view)
	{
		// The flag is read once per call; when it is set, the first loop below stops before adding
		// anything and the other loops stop after their first node.
		boolean breakLoops = NodeRealizer.breakLoops;

		Graph graph = view.getGraph();

		p.b.p.HierarchyManager hierarchyManager = getHierarchyManager(graph);
		if (hierarchyManager != null) {
			p.base.NodeList folderNodes = new p.base.NodeList();
			p.base.Node groupNode = hierarchyManager.getRootNode(graph);

			collectNodes(hierarchyManager, groupNode, folderNodes, graph);

			// The selection is captured before any toggling, so it can be restored at the end when
			// isKeepingSelection returns true.
			p.base.NodeList selectedElements = new p.base.NodeList(graph.selectedNodes());

			graph.beginChange();
			try
			{
				// The set starts with every gathered node, so a folder node is appended to
				// toSelect at most once, and not at all if it was gathered itself.
				HashSet childs = new HashSet(folderNodes);
				p.base.NodeList toSelect = new p.base.NodeList(folderNodes);

				for (p.base.NodeCursor it = folderNodes.nodes(); it.ok(); ) {
					p.base.Node folder = hierarchyManager.getFolderNode(it.node());

					if (breakLoops) break;
					if ((folder != null) && (childs.add(folder))) {
						toSelect.add(folder);
					}
					it.next();

					if (breakLoops)
					{
						break;
					}
				}

				graph.registerNodes(toSelect.nodes());

				for (p.base.NodeCursor nit = folderNodes.nodes(); nit.ok(); ) {
					p.base.Node node = nit.node();
					// Nodes that the graph no longer contains are skipped rather than toggled.
					if (graph.contains(node)) {
						toggleNode(node, graph);
					}
					nit.next();

					if (breakLoops)
					{
						break;
					}
				}
			} finally {
				graph.endChange();
			}
			if (isKeepingSelection())
				for (p.base.NodeCursor sit = selectedElements.nodes(); sit.ok(); ) {
					p.base.Node sel = sit.node();
					if (graph.contains(sel)) {
						graph.setSelected(sel, true);
					}
					sit.next();

					if (breakLoops)
						break;
				}
		}
	}

	/**
	 * Walks the hierarchy depth-first. When includeChildren is set, a selectable group node is
	 * added after its descendants. An unselectable group is still descended into, so selected
	 * groups nested below it are found. Because isSelectable demands a group node, plain nodes are
	 * never added.
	 */
	private void collectNodes(p.b.p.HierarchyManager hierarchyManager, p.base.Node v, p.base.NodeList result, Graph g)
	{
		boolean breakLoops = NodeRealizer.breakLoops;
		p.base.NodeCursor it = hierarchyManager.getChildren(v);
		while (it.ok()) {
			p.base.Node cv = it.node();
			if (isSelectable(g, cv)) {
				if ((this.includeChildren) && (hierarchyManager.isGroupNode(cv))) {
					collectNodes(hierarchyManager, cv, result, g);
				}
				result.add(cv);
			}
			else if (hierarchyManager.isGroupNode(cv)) {
				collectNodes(hierarchyManager, cv, result, g);
			}
			it.next();

			if (breakLoops)
				break;
		}
	}

	protected boolean isSelectable(Graph graph, p.base.Node node) {
		p.b.p.HierarchyManager hierarchyManager = getHierarchyManager(graph);
		return (graph.isSelected(node)) && (hierarchyManager.isGroupNode(node));
	}

	public void toggleNode(p.base.Node groupNode, Graph graph) {
		graph.beginChange();
		try {
			p.base.Node folderNode = getHierarchyManager(graph).getFolderNode(groupNode);
			boolean selectedStateSet = false;
			p.b.p.StateFeature selection = null;
			if (folderNode != null) {
				// disabled while toggling and enabled again afterwards
				selection = graph.getRealizer(folderNode).getStateFeature();
				// Only a feature that was enabled here is re-enabled in the finally block, so a
				// feature that was already disabled stays disabled.
				selectedStateSet = (selection != null) && (selection.isEnabled());
				if (selectedStateSet) {
					selection.setEnabled(false);
				}
			}
			try {
				beforeToggle(groupNode, graph);
				updateNodeState(graph, groupNode);

				afterToggle(groupNode, graph);
			} finally {
				if (selectedStateSet)
					selection.setEnabled(true);
			}
		}
		finally
		{
			graph.endChange();
		}

		graph.updateViews();
	}

	private void updateNodeState(Graph g, p.base.Node v)
	{
		getHierarchyManager(g).update(v);
		prepareRealizer(g.getRealizer(v));
	}

	protected void prepareRealizer(NodeRealizer r)
	{
		if ((r instanceof SwitchingRealizer)) {
			SwitchingRealizer gr = (SwitchingRealizer)r;
			// The expanded state is captured before the active realizer is switched and is written
			// back only in recursive mode.
			boolean expanded = gr.isExpanded();
			r = gr.getRealizer(1);

			gr.setActiveRealizer(r);

			if (isRecursive()) {
				gr.setExpanded(expanded);
			}

			// The now-active realizer at index 1 takes the width and height of the realizer at
			// index 0.
			r.setSize(gr.getRealizer(0).getWidth(), gr.getRealizer(0).getHeight());
			if (((r instanceof p.b.p.Updatable)) && 
				(!((p.b.p.Updatable)r).isUpdated())) {
				((p.b.p.Updatable)r).setUpdated(true);
			}
			return;
		}

		if (((r instanceof p.b.p.Updatable)) && 
			(!((p.b.p.Updatable)r).isUpdated()))
			((p.b.p.Updatable)r).setUpdated(true);
	}

	public boolean isRecursive()
	{
		return this.recursive;
	}

	public void setRecursive(boolean recursive)
	{
		this.recursive = recursive;
	}
}
