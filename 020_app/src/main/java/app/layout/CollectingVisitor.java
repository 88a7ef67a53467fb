/*
 * A node visitor that adds every visited node to the shared result collection and ignores the
 * parent node it is given.
 */
package app.layout;

import app.graph.Node;
import app.graph.NodeCollection;

class CollectingVisitor implements NodeVisitor {
    private final NodeCollection result;
    private final GroupTraversal outer;

    CollectingVisitor(GroupTraversal outer, NodeCollection result) {
        this.outer = outer;
        this.result = result;
    }

    public void collect(Node node, Node parentNode) {
        result.add(node);
    }
};
