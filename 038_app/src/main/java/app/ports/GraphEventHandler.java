/*
 * Listens to graph events and turns each relevant one into a handler object that is passed to the
 * sink. An event counts only while the listener is enabled and only when its source is the
 * router's root node or a key in the router's node map. The event type picks the handler class,
 * and the event data is cast to the matching event kind. Types with no case, such as 2, 4 or 8,
 * are silently dropped. setEnabled mutes or restores handling without detaching the listener.
 */
package app.ports;

import T.graph.EdgeEvent;
import T.graph.GraphEvent;
import T.graph.GraphListener;
import T.graph.GraphNode;
import T.graph.GroupEvent;
import T.graph.NodeEvent;

final class GraphEventHandler implements GraphListener {
    private final EventRouter router;
    private final EventSink sink;
    private boolean enabled;

    GraphEventHandler(EventRouter router, EventSink sink) {
        this.router = router;
        this.sink = sink;
        enabled = true;
    }

    public void onGraphEvent(GraphEvent event) {
        // Read once per event.
        boolean verbose = DebugGC.verbose;
        // The enabled check comes before the source check, so a disabled listener does no map
        // lookup at all.
        if (!enabled) return;
        if (!isRelevant(event.getSource())) return;
        // each event runs only the handler of its own case
        switch(event.getType()) {
            case 0:
                // The cast must match the type code; data of another kind would throw
                // ClassCastException before anything reaches the sink.
                sink.dispatch(new NodeCreateHandler(router, event.getSource(), (NodeEvent) event.getData()));
                return;
            case 3:
                sink.dispatch(new NodeUpdateHandler(router, event.getSource(), (NodeEvent) event.getData()));
                return;
            case 1:
                sink.dispatch(new LinkCreateHandler(router, event.getSource(), (EdgeEvent) event.getData()));
                return;
            case 5:
                sink.dispatch(new LinkUpdateHandler(router, event.getSource(), (EdgeEvent) event.getData()));
                return;
            case 6:
                sink.dispatch(new GroupHandler(router, event.getSource(), (NodeEvent) event.getData()));
                return;
            case 7:
                sink.dispatch(new PortHandler(router, event.getSource(), (EdgeEvent) event.getData()));
                return;
            case 9:
                sink.dispatch(new EdgeHandler(router, event.getSource(), (EdgeEvent) event.getData()));
                return;
            case 10:
                sink.dispatch(new BoundsHandler(router, event.getSource(), (GroupEvent) event.getData()));
                return;
            // Last case.
            case 11:
                // Type 11 reuses NodeUpdateHandler, but builds it from GroupEvent data rather than
                // the NodeEvent data used for type 3.
                sink.dispatch(new NodeUpdateHandler(router, event.getSource(), (GroupEvent) event.getData()));
                break;
        }
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isRelevant(GraphNode node) {
        // The root is compared by identity, while map membership uses the key's equals and
        // hashCode.
        if (node == EventRouter.getRootNode(router)) return true;
        if (EventRouter.getNodeMap(router).containsKey(node)) return true;
        return false;
    }
}
