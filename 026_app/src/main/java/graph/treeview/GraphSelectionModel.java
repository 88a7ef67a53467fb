package graph.treeview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import app.editor.EditorNode;
import app.editor.NodeSelectionEvent;
import app.graph.GraphEvent;
import app.graph.NodeCursor;
import app.graph.Point2;
import app.graph.Solver;

/**
 * Tree selection model which keeps the selection of a tree in sync with the
 * selection of the graphs shown in it.
 */
public class GraphSelectionModel extends DefaultTreeSelectionModel {
	/**
	 * When true, SelectionSyncListener keeps existing graph selections instead of clearing them
	 * before selecting a node.
	 */
	private boolean updating;

	public boolean getUpdating() {
		return updating;
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

    // reference to the graph model being used
    TreeSource     graph;

    // the listener I use to synchronize tree and graph selection
    private SelectionSyncListener selectionListener;

    // receives the graph and selection events
    private EventRelay bridge;

	/**
	 * Construct a new GraphSelectionModel.
	 * <p>
	 * The nodes collected while visiting the graph are passed to the event
	 * relay as selection events, enclosed by a begin and an end event.
	 * </p>
	 */
	public GraphSelectionModel(TreeSource graph) {
        // remember the graph model
        this.graph = graph;

		// nodes collected while visiting the graph
		ArrayList selectedNodes = new ArrayList();

        // create the event relay
        bridge = new EventRelay(this);

		// traverse the graph and collect the nodes into the list
        visit(graph.rootSolver(), graph, new CollectingVisitor(this, selectedNodes));

		// if there are any elements, pass them on as selection events.
        if (!selectedNodes.isEmpty()) {
            Solver graphShit = graph.rootSolver();

            // begin updates
            bridge.onGraphEvent(new GraphEvent(graphShit, (byte) 12, null));

            for (Iterator listIter = selectedNodes.iterator(); listIter.hasNext();) {
                Point2 treeNode = (Point2) listIter.next();
                EditorNode graphNode = (EditorNode) treeNode.getOwner();

                bridge.onGraph2DSelectionEvent(new NodeSelectionEvent(graphNode, treeNode));

                if (TreeSource.HALT) return;
            }

            // end updates
            bridge.onGraphEvent(new GraphEvent(graphShit, (byte) 13, null));
        }

		// add the selection listener
        selectionListener = new SelectionSyncListener(this);
		// Registered only after the replay, so it sees none of the selection changes made while
		// replaying.
		addTreeSelectionListener(selectionListener);
	}

	/** Prepares this object for garbage collection. */
	public void dispose() {
		// remove the selection listener first of all
		removeTreeSelectionListener(selectionListener);
		// Removed before the dispose visit, so changes made during disposal no longer reach the
		// graphs.
		selectionListener = null;

		// visit the graph with the dispose visitor
        visit(graph.rootSolver(), graph, new DisposeVisitor(this));

        bridge = null;
        // After this, graph is null, so dispose may be called only once.
        graph = null;
	}

	// visits the solvers of all expandable nodes first, then the solver itself
	private static void visit(Solver solver, TreeSource model, NodeVisitor nv) {
        // visit nodes first
        for (NodeCursor csr = solver.nodeCursor(); csr.hasNext();) {
            // Post-order: the solvers of expandable nodes are visited before their parent's
            // solver; e.g. a root with expandable node n visits solverOf(n), then the root.
            Point2 curPt = (Point2)csr.current();

            // stop it
            if (TreeSource.HALT) return;

            // descend into expandable nodes
            if (model.isExpandable(curPt))
                visit(model.solverOf(curPt), model, nv);

            csr.advance();
            if (TreeSource.HALT) break;
        }

        // visit the solver
        nv.visit(solver);
	}

    /* --------------------------------------------------------------------------------------------- *
    * Stale path pruning...                                                                          *
    * --------------------------------------------------------------------------------------------- */
    void pruneStalePaths(Collection intoPaths) {
        // Drops every path with a Point2 anywhere on it whose owner is null, walking from leaf to
        // root; the collection's iterator must support remove.
        for (Iterator pathIter = intoPaths.iterator(); pathIter.hasNext();) {
            TreePath currentPath = (TreePath)pathIter.next();

            for (; currentPath != null; currentPath = currentPath.getParentPath()) {
                Object pathObj = currentPath.getLastPathComponent();

                if (TreeSource.HALT) break;

                if (pathObj instanceof Point2) {
                    Point2 node = (Point2)pathObj;
                    if (node.getOwner() == null) {
                        pathIter.remove();
                        break;
                    }
                }
            }
        }
    }

    /* --------------------------------------------------------------------------------------------- *
     * Package functions                                                                              *
     * --------------------------------------------------------------------------------------------- */
    static EventRelay bridgeOf(GraphSelectionModel model)	{ return model.bridge; }
    static boolean isUpdating(GraphSelectionModel model)	{ return model.updating; }
}
