/*
 * Undoes the attacher: removes the owner as observer from each visited graph and clears its
 * handler role.
 */
package app.view;

class ReferenceDetacher implements GraphVisitor {
  private final GraphObserver owner;

  ReferenceDetacher(GraphObserver owner) {
    this.owner = owner;
  }

    public void visit( app.base.Graph item ) {
    item.removeObserver( owner );
        if( item instanceof HandledGraph) {
            HandledGraph g = (HandledGraph) item;
            // The handler is cleared only while it is still the owner, so a handler set by other
            // code stays in place.
            if (g.getHandler() == owner) {
                g.setHandler( (GraphHandler) null );
            }
        }  
    }
}
