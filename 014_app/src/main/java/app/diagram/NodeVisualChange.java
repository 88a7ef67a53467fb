/*
 * Undo step that switches a node between two NodeVisual objects in its ViewGraph, taking the node
 * from the visual being replaced.
 */
package app.diagram;

import A.graph.Node;

class NodeVisualChange
          extends UndoStep {
    NodeVisualChange(NodeVisual before, NodeVisual after, boolean flag) {
        syncLabels = flag;
        beforeState = before;
        afterState = after;
    }

    public void undo() {
        Node node = afterState.getNode();
        ViewGraph graph = (ViewGraph) node.getGraph();
        // When syncLabels is set, the restored visual first copies the outgoing visual's current
        // label, so the label carries across the switch.
        if (syncLabels) {
            beforeState.setLabel(afterState.getLabel());
        }
        graph.setVisual(node, beforeState);
    }

    public void redo() {
        Node node = beforeState.getNode();
        ViewGraph graph = (ViewGraph) node.getGraph();
        if (syncLabels) {
            afterState.setLabel(beforeState.getLabel());
        }
        graph.setVisual(node, afterState);
    }

    NodeVisual beforeState;
    NodeVisual afterState;
    private boolean syncLabels;
}
