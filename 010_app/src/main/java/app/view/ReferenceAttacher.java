/*
 * Registers the owner as observer on each visited graph; a handled graph also gets the owner as
 * its handler, cast to GraphHandler.
 */
package app.view;

class ReferenceAttacher implements GraphVisitor {
  private final GraphObserver owner;

  ReferenceAttacher(GraphObserver owner) {
    this.owner = owner;
  }

    public void visit( app.base.Graph item ) {
        item.addObserver( owner );
        if( item instanceof HandledGraph) {
            HandledGraph g = (HandledGraph) item;
            g.setHandler( (GraphHandler) owner );
        }  
    }
}
