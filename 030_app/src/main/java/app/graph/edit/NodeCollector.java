package app.graph.edit;

import java.util.Collection;

import w.graph.Edge;
import w.graph.GraphNode;

/**
 * A NodeVisitor that collects the nodes and edges that are visited when
 * traversing the neighborhood of a node, optionally up to a level limit.
 */
class NodeCollector implements NodeVisitor {

	private final Collection nodes;
	private final Collection edges;
	/**
	 * A limit below 1 means no limit.
	 */
	private final int levelLimit;

  NodeCollector(Collection nodes, Collection edges, int levelLimit) {
		this.nodes = nodes;
		this.edges = edges;
		this.levelLimit = levelLimit;
	}

	public void onLevel(final int level) {}

	public boolean acceptLevel(final int level) {
		return true;
	}

	public void addEdge(final GraphNode sourceNode, final Edge edge,
		final GraphNode targetNode, int targetLevel) {
		// An edge to a target beyond the limit is kept only if that target was already collected.
		// E.g. with limit 2, an edge to a level-2 node counts only if the node is in nodes.
		if (levelLimit < 1 || targetLevel < levelLimit || nodes.contains(targetNode)) {
			edges.add(edge);
		}
	}

	public boolean addNode(final GraphNode sourceNode, final Edge edge,
		final GraphNode targetNode, int targetLevel) {
		// Same limit test as for edges, without the already-collected exception.
		if (levelLimit < 1 || targetLevel < levelLimit) {
			nodes.add(targetNode);
		}
		// Always true, so traversal is never cut short here.
		return  true;
	}

	/**
	 * Added without any level check.
	 */
	public void addSingle(final GraphNode node) {
		nodes.add(node);
	}
}
