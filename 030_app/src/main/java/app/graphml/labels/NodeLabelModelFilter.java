package app.graphml.labels;

import org.w3c.dom.Node;

/**
 * Stops at the first ColumnNodeLabelModel or RowNodeLabelModel element
 * and flags it in the shared result array.
 */
class NodeLabelModelFilter implements XmlNodeFilter {
    private final boolean[]
        result;

    NodeLabelModelFilter(boolean[] result) {
        this.result = result;
    }

    /**
     * Only ever sets result[0] and never clears it. The array needs at least one element and must
     * be reset to false before reuse.
     */
    public boolean accept(Node node) {
        String localName = node.getLocalName();
        if ("ColumnNodeLabelModel".equals(localName) || "RowNodeLabelModel".equals(localName)) {
            result[0] = true;
            return false;
        } else {
            return true;
        }
    }
}
