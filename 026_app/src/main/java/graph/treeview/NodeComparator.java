package graph.treeview;

import java.util.Comparator;

import app.editor.EditorNode;
import app.graph.Point2;

/**
 * Sorting class for nodes.
 *
 * Compares the sort keys that the owning graphs give for the nodes.
 */
class NodeComparator implements Comparator {
	/**
	 * Order follows the sort keys of each node's owning graph; both nodes need an owner, and their
	 * keys must be comparable with each other.
	 */
	public int compare(Object p1, Object p2) {
		Point2      treeNodeP1 = (Point2)p1,
				 treeNodeP2 = (Point2)p2;
		EditorNode graphNodeP1 = (EditorNode)treeNodeP1.getOwner(),
				   graphNodeP2 = (EditorNode)treeNodeP2.getOwner();

		return graphNodeP1.sortKey(treeNodeP1).compareTo(
				graphNodeP2.sortKey(treeNodeP2));
	}
}
