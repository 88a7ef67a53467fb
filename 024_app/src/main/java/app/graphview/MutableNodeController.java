/*
 * Graph controller that wraps each edit in start and end calls, and fires change-started and
 * change-ended notifications unless the controller is silent.
 */
package app.graphview;

import h.graph.GraphController;

class MutableNodeController extends GraphController implements EditSession {
    private final GraphEditor owner;

    MutableNodeController(GraphEditor editor) {
        super(editor);
        this.owner = editor;
    }

    public EditableGraph getGraphModel() {
        // Throws ClassCastException if the editor's graph is not an EditableGraph.
        return (EditableGraph) this.getGraph();
    }

    public void beginEdit() {
        this.startChange();

        if (!this.isSilent()) {
            this.fireChangeStarted();
        }
    }

    public void finishEdit() {
        this.endChange();

        if (!this.isSilent()) {
            this.fireChangeEnded();
        }
    }

}
