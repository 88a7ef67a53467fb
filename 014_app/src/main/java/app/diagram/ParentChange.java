package app.diagram;

import A.graph.Node;
import A.graph.NodeList;
import A.v.hierarchy.NodeHierarchy;

class ParentChange
          extends UndoStep {
    ParentChange(Node node, NodeList list, NodeHierarchy hierarchy) {
        saved = node;
        element = list;
        owner = hierarchy;
    }

    // swaps the stored parent with the current one, so redo is the same step
    public void undo() {
        // Only the first node's parent is recorded, and then the whole list is moved to saved.
        Node previous = owner.getParentNode(element.firstNode());
        owner.setParentNode(element, saved);
        saved = previous;
    }

    public void redo() {
        undo();
    }

    Node saved;
    NodeList element;
    final NodeHierarchy owner;
}
