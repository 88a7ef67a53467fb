package app.tree.swing;

import app.graph.Edge;
import app.graph.Node;

/**
 * Traverses the subtree below a given node along outgoing edges and yields,
 * for each reached node, the node it is mapped to in the hierarchy. The
 * traversal does not descend below nodes whose mapped node is a folder node.
 *
 */

final class TreeNodeWalker extends SubtreeIterator {

    /**
     * Constructor.
     *
     * @param owner  the hierarchy to traverse
     * @param source the root node for the subtree
     */

    TreeNodeWalker(GroupHierarchy owner, Node source) {
        super(owner, source);

        this.owner = owner;

        // The walk starts at the source's first outgoing edge. rootEdge marks where climbing back
        // up ends.
        currentEdge = firstOf(source);
    }

    Edge firstOf(Node forNode) {
        return forNode.firstOutEdge();
    }

    Edge nextOf(Edge previousChild) {
        return previousChild.nextOutEdge();
    }

    void advance() {
        Node queryNode;

        while (true) {
            if (currentEdge == null) {
                if (parentEdge == rootEdge) {
                    nextNode = null;
                    nextAvailable = false;

                    return;
                }

                currentEdge = parentEdge;
                // Climbing uses the first incoming edge, so every non-root node is expected to
                // have exactly one parent edge.
                parentEdge = currentEdge
                        .source().firstInEdge();

                currentEdge = nextOf(currentEdge);

                continue;
            }

            queryNode = currentEdge.target();

            // The yielded value is the hierarchy node mapped from the edge target, not the target
            // itself.
            nextNode = (Node) GroupHierarchy.nodeMapOf(owner).get(
                    queryNode);
            nextAvailable = true;

            // The walk descends only into targets with children whose mapped node is not a folder.
            // Folder contents are skipped.
            if (queryNode.outDegree() > 0 && !owner.isFolderNode(nextNode)) {
                parentEdge = currentEdge;
                currentEdge = firstOf(queryNode);
            } else {
                currentEdge = nextOf(currentEdge);
            }

            return;
        }
    }

    private final GroupHierarchy owner;
}
