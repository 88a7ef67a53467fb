package graph.treeview;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import app.graph.Group;
import app.graph.NodeCursor;
import app.graph.Point2;
import app.graph.Solver;

/**
 * Turns model changes into tree model events and fires them to the
 * listeners of the tree model.
 * <p>
 * While updates are suspended, the events are queued.  When the
 * outermost suspension is committed, a single queued event is fired
 * as it is; several queued events are replaced by one structure
 * change on the common solver of their nodes.
 * </p>
 */
class ModelEventFirer implements ModelListener {
	/**
	 * Raised by kind 10 and lowered by kind 11; events are queued while it is above zero and fired
	 * only when it drops back to zero.
	 */
	private int		suspendDepth;
	private List	pending;

	private final GraphTreeModel owner;

	public void onEvent(ModelChange e) {
		switch (e.kind()) {
			// Kind 4 is handled like kind 2 only while the model is rebuilding, otherwise it is
			// dropped.
			case 4:
				// only handled while the model is rebuilding
				if (!GraphTreeModel.isRebuilding(owner))
					return;
				// fall through
			case 2: {
				Point2 node = (Point2)e.node();
				Object path[] = owner.source.pathOf((Object) node);
				int indices[] = new int[1];
				Object changedObjects[] = new Object[1];

				// Outside a rebuild the node keeps its place, so one change event is enough;
				// during a rebuild it is sent as a remove followed by an insert.
				if (!GraphTreeModel.isRebuilding(owner)) {
					// change in place
					indices[0]			= GraphTreeModel.changeIndex(owner, node);
					changedObjects[0]	= node;

					TreeModelEvent chgEvt = new TreeModelEvent(this, path, indices, changedObjects);
					if (suspendDepth == 0) fireNodesChanged(chgEvt);
					else pending.add(new PendingEvent(chgEvt, (byte) 2));

					return;
				}

				// update position of node within tree
				owner.refreshNode(node);

				// remove
				indices[0]			= GraphTreeModel.removeIndex(owner, node);
				changedObjects[0]	= node;

				TreeModelEvent remEvt = new TreeModelEvent(this, path, indices, changedObjects);
				if (suspendDepth == 0) fireNodesRemoved(remEvt);
				else pending.add(new PendingEvent(remEvt, (byte) 0));

				// insert, with arrays of its own because the remove event keeps its arrays
				int insIndices[] = new int[1];
				Object insObjects[] = new Object[1];

				insIndices[0]		= GraphTreeModel.insertIndex(owner, node);
				insObjects[0]		= node;

				TreeModelEvent ins2Evt = new TreeModelEvent(this, path, insIndices, insObjects);
				// Unsuspended, each insert is followed by endFlush; queued inserts get one
				// endFlush after the flush at kind 11.
				if (suspendDepth == 0)
					{ fireNodesInserted(ins2Evt); owner.endFlush(); }
				else pending.add(new PendingEvent(ins2Evt, (byte) 1));

				return;
			}

			case 3:
			case 8: {
				// in this case, we remove all nodes of the group and insert
				// them again below the group's solver, with their subtrees.
				Group node = (Group)e.node();
				// Removes use the path of the event's parent node, inserts the path of the group's
				// solver, so the nodes move from one to the other.
				Object path[] = owner.source.pathOf(e.parentNode(), true);
				NodeCursor aggCursor = node.nodeCursor();

				while (aggCursor.hasNext()) {
					Point2 curNode = aggCursor.current();
					owner.refreshNode(curNode);

					int indices[] = new int[1];
					Object changedObjects[] = new Object[1];

					indices[0]			= GraphTreeModel.removeIndex(owner, curNode);
					changedObjects[0]	= curNode;

					TreeModelEvent evt = new TreeModelEvent(this, path, indices, changedObjects);
					if (suspendDepth == 0) fireNodesRemoved(evt);
					else pending.add(new PendingEvent(evt, (byte) 0));

					aggCursor.advance();
				}

				path = owner.source.pathOf((Object) node.getSolver());
				// A new cursor, because the first loop has run the previous one to its end.
				aggCursor = node.nodeCursor();

				while (aggCursor.hasNext()) {
					Point2 curNode = aggCursor.current();

					int indices[] = new int[1];
					Object changedObjects[] = new Object[1];

					indices[0]			= GraphTreeModel.insertIndex(owner, curNode);
					changedObjects[0]	= curNode;

					TreeModelEvent evt = new TreeModelEvent(this, path, indices, changedObjects);
					if (suspendDepth == 0)
						{ fireNodesInserted(evt); owner.endFlush(); }
					else pending.add(new PendingEvent(evt, (byte) 1));

					// insert the subtree of expandable nodes as well
					if (owner.source.isExpandable(curNode))
						fireSubtreeInserted(curNode);

					aggCursor.advance();
                    if (TreeSource.HALT) return;
				}

				return;
			}

			case 0: {
				Point2 node = (Point2)e.node();
				Object path[] = owner.source.pathOf((Object) node);
				int indices[] = new int[1];
				Object changedObjects[] = new Object[1];

				indices[0]			= GraphTreeModel.insertIndex(owner, node);
				changedObjects[0]	= node;

				TreeModelEvent evt = new TreeModelEvent(this, path, indices, changedObjects);
				if (suspendDepth == 0) fireNodesInserted(evt);
				else pending.add(new PendingEvent(evt, (byte) 1));

				break;
			}

			case 1: {
				Point2 node = (Point2)e.node();
				Object path[] = owner.source.pathOf((Object) node);
				int indices[] = new int[1];
				Object changedObjects[] = new Object[1];

				changedObjects[0]	= node;
				// The remove index is read while the node is still in owner.nodes.
				indices[0]			= GraphTreeModel.removeIndex(owner, node);

				// remove the node from the model-specific node array
				owner.nodes.remove(node);

				TreeModelEvent evt = new TreeModelEvent(this, path, indices, changedObjects);
				if (suspendDepth == 0) fireNodesRemoved(evt);
				else pending.add(new PendingEvent(evt, (byte) 0));

				break;
			}

			case 10: {
				suspendDepth++;

				break;
			}

			case 11: {
				// decrement depth before anything happens
				suspendDepth--;

				// Inner suspensions only unwind; queued events wait for the outermost one to end.
				if (suspendDepth != 0)
					return;

				owner.beginFlush();

				// if more than one event, a single structure change replaces them
				if (pending.size() > 1) {
					// if too much to handle, just throw a structure changed event.
					if (pending.size() > 500) {
						// Above 500 queued events the whole tree is reported changed from the
						// root, skipping the search for a common solver.
						fireStructureChanged(new TreeModelEvent(this, new Object[] { owner.getRoot() }));
					} else {
						// find the common solver of all pending events, and throw the structure change on it
						Solver found = null;

						// Owners are folded pairwise, e.g. nodes owned by A, B and C give
						// merge(merge(A, B), C). Nodes without owner are skipped, and a path
						// ending in anything but a Point2 falls back to the root solver.
						for (int i = 0, j = pending.size(); i < j; i++) {
							Object lastObj = ((PendingEvent) pending.get(i)).event.getTreePath().getLastPathComponent();

							if (lastObj instanceof Point2 == false) {
								found = owner.source.rootSolver();
								break;
							}

							Solver soloTest = ((Point2) lastObj).getOwner();

							if (found == null)
								found = soloTest;
							else if (soloTest != null)
								found = owner.source.merge(found, soloTest);
						}

						// Null only when no queued node had an owner; then the root is reported.
						if (found != null) {
							Object foundPath[] = owner.source.pathOf((Object) found);
							TreePath  realPath = new TreePath(foundPath);
							fireStructureChanged(new TreeModelEvent(this, realPath));
						} else {
							// failover case
							fireStructureChanged(new TreeModelEvent(this, new Object[] { owner.getRoot() }));
						}
					}
				} else {
					// otherwise, every pending event falls out
					for (int i = 0, j = pending.size(); i < j; i++) {
						((PendingEvent) pending.get(i)).flush(owner.listeners);

						if (TreeSource.HALT) return;
					}
				}

				// With zero or one queued event the else branch fires it as it is; either way the
				// queue is emptied here.
				pending.clear();
				owner.endFlush();

				break;
			}

		}
	}

	private void fireNodesInserted(TreeModelEvent e) {
		if (owner.listeners == null || owner.listeners.isEmpty())
			return;

		// The listeners are copied first, so a listener that adds or removes listeners during the
		// callback does not disturb the loop. A null or empty list fires nothing.
		TreeModelListener listeners[] = new TreeModelListener[owner.listeners.size()];

		owner.listeners.toArray(listeners);

		for (int i = 0; i < listeners.length; i++) {
			((TreeModelListener) listeners[i]).treeNodesInserted(e);
			if (TreeSource.HALT) return;
		}
	}

	private void fireNodesChanged(TreeModelEvent e) {
		if (owner.listeners == null || owner.listeners.isEmpty())
			return;

		TreeModelListener listeners[] = new TreeModelListener[owner.listeners.size()];

		owner.listeners.toArray(listeners);

		for (int i = 0; i < listeners.length; i++) {
			((TreeModelListener) listeners[i]).treeNodesChanged(e);
			if (TreeSource.HALT) return;
		}
	}

	private void fireStructureChanged(TreeModelEvent e) {
		if (owner.listeners == null || owner.listeners.isEmpty())
			return;

		TreeModelListener listeners[] = new TreeModelListener[owner.listeners.size()];

		owner.listeners.toArray(listeners);

		for (int i = 0; i < listeners.length; i++) {
			((TreeModelListener) listeners[i]).treeStructureChanged(e);
			if (TreeSource.HALT) return;
		}
	}

	private void fireNodesRemoved(TreeModelEvent e) {
		if (owner.listeners == null || owner.listeners.isEmpty())
			return;

		TreeModelListener listeners[] = new TreeModelListener[owner.listeners.size()];

		owner.listeners.toArray(listeners);

		for (int i = 0; i < listeners.length; i++) {
			((TreeModelListener) listeners[i]).treeNodesRemoved(e);
			if (TreeSource.HALT) return;
		}
	}

	// fires insert events for all nodes below the given expandable node, recursively.
	private void fireSubtreeInserted(Point2 node) {
		// Inserts against the path of the node's own solver, depth first through expandable
		// children.
		Solver solo = owner.source.solverOf(node);
		Object path[] = owner.source.pathOf((Object) solo);

		int indices[] = new int[1];
		Object changedObjects[] = new Object[1];

		NodeCursor cx = solo.nodeCursor();
		while (cx.hasNext()) {
			Point2 curNode = cx.current();

			indices[0]			= GraphTreeModel.changeIndex(owner, curNode);
			changedObjects[0]	= curNode;

			TreeModelEvent evt = new TreeModelEvent(this, path, indices, changedObjects);
			if (suspendDepth == 0) fireNodesInserted(evt);
			else pending.add(new PendingEvent(evt, (byte) 1));

			if (owner.source.isExpandable(curNode))
				fireSubtreeInserted(curNode);

			cx.advance();
            if (TreeSource.HALT) break;
		}
	}

	ModelEventFirer(GraphTreeModel owner) {
		this.owner	= owner;
		pending		= new ArrayList();
	}

}
