/*
 * Watches graph events and calls owner.onEdgeRemoved when an event of type 5 carries an edge equal
 * to the one given at construction.
 */
package app.editor;

import app.lookup.Edge;
import app.lookup.GraphEvent;
import app.lookup.GraphListener;

class EdgeRemovalListener implements GraphListener {
    private final Edge edge;
    private final EdgeOwner owner;
    EdgeRemovalListener(EdgeOwner ow, Edge e) {
        owner = ow; edge = e;
    }

    public void onGraphEvent(GraphEvent evt) {
        if( evt.getType() == 5  &&  evt.getEdge().equals(edge) )
            owner.onEdgeRemoved();
    }
}
