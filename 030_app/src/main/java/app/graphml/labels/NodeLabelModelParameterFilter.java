package app.graphml.labels;

import org.w3c.dom.Node;

/**
 * Stops at the first ColumnNodeLabelModelParameter or RowNodeLabelModelParameter
 * element and records its name and node in the owner.
 */
class NodeLabelModelParameterFilter implements XmlNodeFilter {
    private final PasteGroupPolicy
        owner;

    NodeLabelModelParameterFilter(PasteGroupPolicy owner) {
        this.owner = owner;
    }

    /**
     * Writes slot 1 of the owner's name and node arrays, so both must have length at least 2.
     * Returning true lets the walk continue.
     */
    public boolean accept(Node node) {
        String localName = node.getLocalName();
        if ("ColumnNodeLabelModelParameter".equals(localName) || "RowNodeLabelModelParameter".equals(localName)) {
            PasteGroupPolicy.getModelNames(owner)[1] = localName;
            PasteGroupPolicy.getModelNodes(owner)[1] = node;
            return false;
        } else {
            return true;
        }
    }
}
