/*
 * Cuts the current selection. The selected nodes go to the owner's copy and are then removed from
 * the graph, all inside one edit opened by beginEdit and closed by commit and finish. The action
 * starts enabled only when a selection exists, and from then on it follows the owner's
 * selectionEmpty property.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

final class CutAction extends AbstractAction
        implements PropertyChangeListener {

    private final EditorContext owner;

    CutAction(EditorContext owner) {
        super("Cut");
        this.owner = owner;
        setEnabled(!owner.isSelectionEmpty());
        owner.addSelectionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        boolean var = RuntimeFlags.guard;
        EditableGraph graph = owner.getGraph();
        graph.beginEdit();
        owner.copy(graph, graph.selectedNodes());
        app.graph.NodeCursor nodes = graph.selectedNodes();
        while (nodes.hasNext()) {
            app.graph.Node node = nodes.next();
            graph.remove(node);
            nodes.advance();
            if (var) {
                return;
            }
            if (var) {
                break;
            }
        }
        // Commit and finish come only after every selected node has been removed.
        graph.commit();
        graph.finish();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("selectionEmpty")) {
            // Enabled exactly when the new value is FALSE, that is, when the selection is not
            // empty.
            setEnabled(evt.getNewValue().equals(Boolean.FALSE));
        }
    }
}
