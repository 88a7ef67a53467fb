/*
 * Claims a data writing event for a new DataElementDetector when no handler has taken the event
 * yet and the detector matches the event's DOM element; otherwise the event is left unchanged.
 */
package app.graphml.io;

import org.w3c.dom.Element;

import o.u.i.u.DataEvent;
import o.u.i.u.WriterHandler;

class DataElementHandler
implements WriterHandler {
    private final GraphmlSerializer owner;

    DataElementHandler(GraphmlSerializer owner) {
        this.owner = owner;
    }

    public void handle(DataEvent event) {
        Element element = event.getElement();
        DataElementDetector target = new DataElementDetector();
        if (!event.isHandled() && target.matches(element)) {
            event.setHandler(target);
        }
    }
}
