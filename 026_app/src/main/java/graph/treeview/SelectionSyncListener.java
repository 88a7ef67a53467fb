package graph.treeview;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import app.editor.EditorNode;
import app.graph.ChildCursor;
import app.graph.Point2;

/**
 * SelectionSyncListener - Synchronizes tree selection events with the graphs underneath.
 * <p>
 * An added path selects its node in the owning graph, a removed path deselects it.
 * Every graph whose selection was changed is notified once at the end.
 * </p>
 */
class SelectionSyncListener implements TreeSelectionListener {
	private final GraphSelectionModel owner;

	/**
	 * getPaths returns both the added and the removed paths of the event, so each path is sorted
	 * with isAddedPath below.
	 */
	public void valueChanged(TreeSelectionEvent p1) {
		TreePath[] added      = p1.getPaths();
		Set changedGraphNodes = new HashSet();

		for (int i = 0, j = added.length; i < j; i++) {
			TreePath current    = added[i];
			Object   lastSelect = current.getLastPathComponent();

			if (lastSelect instanceof Point2) {
				Point2      curTreeNode = (Point2)lastSelect;
				EditorNode  curGraphNode = (EditorNode)curTreeNode.getOwner();

				// ignore nodes without an owning graph
				if (curGraphNode == null)
					continue;

				if (p1.isAddedPath(current)) {
					// nothing to do if the node's already selected
					if (curGraphNode.isSelected(curTreeNode))
						continue;

					// While the owner is updating, the graph's other selected nodes are kept, so
					// selections made during an update add up instead of replacing each other.
					if (!owner.getUpdating()) {
					//
					// deselect every node of the graph's cursor before
					// selecting the new one
					//

					ChildCursor cx  = curGraphNode.childCursor();
					if (cx.hasNext()) {
							do {
								curGraphNode.setSelected(cx.current(), false);
								cx.advance();
                                if (TreeSource.HALT) return;
							} while (cx.hasNext());
						}

					}

					// mark current tree node as selected
					curGraphNode.setSelected(curTreeNode, true);

					// A set, so each graph gets one notifyChange however many of its nodes
					// changed.
					changedGraphNodes.add(curGraphNode);
				}

				// a removed path deselects the node if it is selected
				else if (curGraphNode.isSelected(curTreeNode)) {
					curGraphNode.setSelected(curTreeNode, false);
					changedGraphNodes.add(curGraphNode);
				}

				if (TreeSource.HALT) return;
			}
		}

		if (changedGraphNodes.size() > 0) {
			Iterator iter = changedGraphNodes.iterator();
			while (iter.hasNext()) {
				((EditorNode)iter.next()).notifyChange();
                if (TreeSource.HALT) return;
			}
		}
	}

	SelectionSyncListener(GraphSelectionModel owner) {
		this.owner= owner;
	}
}
