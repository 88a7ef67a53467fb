/*
 * Handles drag and drop onto a GraphView: on every enter, over and drop, the owner's transfer
 * support decides whether the data is accepted, and an accepted drop is placed through the owner
 * at the world coordinates of the drop point. When the owner enables drop feedback, a highlighter
 * drawable marks the node under the pointer and the auto-scroller is refreshed on each move. If
 * feedback is on and the controller's active mode is a SourceNodeMode at drag enter, that mode is
 * kept until exit or drop and decides which nodes qualify for highlighting.
 */
package app.ui.realizer;

import A.graph.Node;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class GraphDropHandler implements DropTargetListener {
    private final GraphView graphView;
    private final AutoScroller autoScroller;
    private final CandidateHighlighter candidateHighlighter;
    /**
     * Set only in dragEnter and cleared on exit or drop; while it is null, any node under the
     * pointer is highlighted.
     */
    private SourceNodeMode candidateGroup;
    private final GraphDropSupport owner;

    public GraphDropHandler(GraphDropSupport owner, GraphView view) {
        this.owner = owner;
        this.graphView = view;
        this.autoScroller = new AutoScroller(view);
        this.candidateHighlighter = new CandidateHighlighter(this);
        // The highlighter is registered with the auto-scroller, whose refresh runs at the end of
        // each feedback update.
        this.autoScroller.register(this.candidateHighlighter);
    }

    @Override
    public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
        if (this.owner.isDropFeedbackEnabled()) {
            // Removing before adding keeps the highlighter from being added twice if enter fires
            // again without an exit.
            this.graphView.removeDrawable(this.candidateHighlighter);
            this.graphView.addDrawable(this.candidateHighlighter);
            EditController controller = this.owner.getController(this.graphView);
            if (controller != null) {
                ViewMode mode = controller.getActiveMode();
                if (mode instanceof SourceNodeMode) {
                    this.candidateGroup = (SourceNodeMode) mode;
                }
            }
            this.updateDropTarget(dropTargetDragEvent);
        }
        // Rejection does not depend on feedback, so this check runs even when no highlight is
        // shown.
        if (!GraphDropSupport.getTransferSupport(this.owner).accepts(dropTargetDragEvent)) {
            dropTargetDragEvent.rejectDrag();
        }
    }

    @Override
    public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
        if (this.owner.isDropFeedbackEnabled()) {
            this.updateDropTarget(dropTargetDragEvent);
        }
        if (!GraphDropSupport.getTransferSupport(this.owner).accepts(dropTargetDragEvent)) {
            dropTargetDragEvent.rejectDrag();
        }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
    }

    @Override
    public void dragExit(DropTargetEvent dropTargetEvent) {
        if (this.owner.isDropFeedbackEnabled()) {
            this.candidateGroup = null;
            this.graphView.removeDrawable(this.candidateHighlighter);
            this.graphView.repaintView();
        }
    }

    @Override
    public void drop(DropTargetDropEvent dropTargetDropEvent) {
        if (this.owner.isDropFeedbackEnabled()) {
            this.candidateGroup = null;
            this.graphView.removeDrawable(this.candidateHighlighter);
            this.graphView.repaintView();
        }
        if (!GraphDropSupport.getTransferSupport(this.owner).accepts(dropTargetDropEvent)) {
            dropTargetDropEvent.rejectDrop();
        } else {
            dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
            GraphData graph = (GraphData) GraphDropSupport.getTransferSupport(this.owner).extractData(dropTargetDropEvent);
            Point point = dropTargetDropEvent.getLocation();
            // The screen location is converted to world coordinates with the view before the graph
            // is handed to dropGraph.
            double d = this.graphView.toWorldX(point.x);
            double d2 = this.graphView.toWorldY(point.y);
            // Only a successful dropGraph marks the drop complete and lets the owner finish it;
            // otherwise the drop is reported as failed.
            if (this.owner.dropGraph(this.graphView, graph, d, d2)) {
                dropTargetDropEvent.dropComplete(true);
                this.owner.finishDrop(this.graphView);
                if (!RuntimeFlags.alternate) return;
            }
            dropTargetDropEvent.dropComplete(false);
        }
    }

    private void updateDropTarget(DropTargetDragEvent event) {
        Node node;
        boolean bl = RuntimeFlags.alternate;
        Point point = event.getLocation();
        double d = this.graphView.toWorldX(point.x);
        double d2 = this.graphView.toWorldY(point.y);
        // Without a source-node mode, a plain hit test highlights whichever node lies under the
        // pointer, or clears the highlight.
        if (this.candidateGroup == null) {
            EditEvent editEvent = GraphDropSupport.hitTest(this.graphView, d, d2);
            if (editEvent.hasNode()) {
                this.candidateHighlighter.setTarget(this.graphView.getGraph().getRealizer(editEvent.getNode()));
                if (!bl) {
                    this.autoScroller.refresh();
                    return;
                }
            }
            this.candidateHighlighter.setTarget(null);
            if (!bl) {
                this.autoScroller.refresh();
                return;
            }
        }
        // A mode without a view is attached to this view only for the hit test and then detached
        // again, so it is left as it was.
        if (this.candidateGroup.view == null) {
            this.candidateGroup.view = this.graphView;
            node = this.candidateGroup.hitTest(d, d2).getNode();
            this.candidateGroup.view = null;
            if (bl) {
                node = this.candidateGroup.hitTest(d, d2).getNode();
            }
        } else {
            node = this.candidateGroup.hitTest(d, d2).getNode();
        }
        // The node is highlighted only when the mode accepts it as a source at this point; a miss
        // or a refusal clears the target.
        if (node == null || !this.candidateGroup.acceptSourceNode(node, d, d2)) {
            this.candidateHighlighter.setTarget(null);
            if (bl) {
                this.candidateHighlighter.setTarget(this.graphView.getGraph().getRealizer(node));
            }
        } else {
            this.candidateHighlighter.setTarget(this.graphView.getGraph().getRealizer(node));
        }
        this.autoScroller.refresh();
    }

    static GraphDropSupport getOwner(GraphDropHandler handler) {
        return handler.owner;
    }
}
