package graph.view;

import java.util.ArrayList;

/**
 * Collects visited nodes in the order they are visited.
 */
class RenderOrderCollector implements M.d.w.NodeVisitor {
    /**
     * Creates a new instance.
     */
    RenderOrderCollector(RenderOrderBuilder g, ArrayList list) {
        this.outer = g;
        this.renderOrder = list;
    }

    /**
     * Appends every visited node, repeats included, so list order equals visit order.
     */
    public void visitNode(M.lookup.Node node) {
        renderOrder.add(node);
    }

    private final ArrayList renderOrder;

    private final RenderOrderBuilder outer;
}
