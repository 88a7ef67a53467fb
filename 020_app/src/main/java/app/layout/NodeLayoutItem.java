package app.layout;

import app.graph.Node;

/**
 * Layout item that takes over the data of another item and refers to a node.
 */
class NodeLayoutItem extends LayoutItem {
    private final Node node;

    /**
     * Copies element, centers, node groups and side from the given item. The reversed state goes
     * through setReversed, so any reaction to reversal in this class runs.
     */
    NodeLayoutItem(Node node, LayoutData layoutItem) {
        super(layoutItem.getElement(),
                layoutItem.getSourceCenter(),
                layoutItem.getSourceNodeGroup(),
                layoutItem.getTargetNodeGroup(),
                layoutItem.getTargetCenter(),
                layoutItem.getSide());
        this.node = node;
        setReversed(layoutItem.isReversed());
    }

    /**
     * Returns the node that is represented by this item.
     */
    public Node getNode() {
        return node;
    }

}
