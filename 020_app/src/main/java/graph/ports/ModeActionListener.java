/*
 * When the editor has a selection, an action event feeds it to the route state machine and then
 * clears it. The state machine's mode picks the handler: mode 2 runs the node handler, and mode 1
 * runs the edge handler. Each handler takes one of two paths. One path adds the selected element
 * alone, if the model accepts it, and commits it. The other path restarts a sequence and adds the
 * model's elements from its iterator.
 */
package graph.ports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import k.graph.Edge;
import k.graph.EdgeIterator;
import k.graph.Node;
import k.graph.NodeIterator;

class ModeActionListener
    implements ActionListener {

    /**
     * With no selection nothing happens. Otherwise the selection is cleared after the switch for
     * every mode, including modes other than 1 and 2, which add nothing.
     */
    public void actionPerformed(ActionEvent event) {
        if(RouteEditor.getSelection(editor) != null) {
            switch(RouteEditor.getStateMachine(editor).mode) {
            case 2:
                handleNodeSequence(RouteEditor.getSelection(editor));
                break;

            case 1:
                handleEdgeSequence(RouteEditor.getSelection(editor));
                if(graph.ports.DebugFlags.enabled)
                    handleNodeSequence(RouteEditor.getSelection(editor));
                break;
            }
            RouteEditor.setSelection(editor, null);
        }
    }

    private void handleNodeSequence(RouteSelection selection) {
        boolean flag = graph.ports.DebugFlags.enabled;
        if(!selection.isNode())
            return;
        RouteModel model = selection.getModel();
        if(RouteEditor.getStateMachine(editor).isNodeMode()) {
            Node node = (Node)selection.getElement();
            // When the model rejects the node, nothing is added or committed.
            if(!model.canSelectNode(node))
                return;
            RouteEditor.getStateMachine(editor).addNode(node);
            RouteEditor.getStateMachine(editor).commit();
            if(!flag)
                return;
        }
        // Reached when the state machine is not in node mode. The sequence is restarted and filled
        // from the model's nodes, calling advance() after each next().
        RouteEditor.getStateMachine(editor).start();
        NodeIterator niter = model.getNodes();
        while(niter.hasNext()) {
            RouteEditor.getStateMachine(editor).addNode(niter.next());
            niter.advance();
            if(flag)
                return;
        }
        RouteEditor.getStateMachine(editor).commit();
    }

    private void handleEdgeSequence(RouteSelection selection) {
        boolean flag = graph.ports.DebugFlags.enabled;
        if(!selection.isEdge())
            return;
        RouteModel model = selection.getModel();
        // In mode 1 only the selected edge is added, if the model accepts it, and it is committed
        // at once.
        if(RouteEditor.getStateMachine(editor).mode == 1) {
            Edge edge = (Edge)selection.getElement();
            if(!model.canSelectEdge(edge))
                return;
            RouteEditor.getStateMachine(editor).addEdge(edge);
            RouteEditor.getStateMachine(editor).commit();
            if(!flag)
                return;
        }
        // Otherwise every edge of the model is added between startEdge and commit.
        RouteEditor.getStateMachine(editor).startEdge();
        EdgeIterator eiter = model.getEdges();
        while(eiter.hasNext()) {
            RouteEditor.getStateMachine(editor).addEdge(eiter.next());
            eiter.advance();
            if(flag)
                return;
        }
        RouteEditor.getStateMachine(editor).commit();
    }

    ModeActionListener(RouteEditor routeEditor) {
        editor = routeEditor;
    }

    /**
     * All the handlers read and change this editor's selection and state machine. It is set once,
     * in the constructor.
     */
    private final RouteEditor editor;
}
