/*
 * Attaches each visited item to one view; editable items also get that view as their editor, so
 * the view must then be a GraphEditor.
 */
package app.graph.realizer;

import app.graph.base.GraphItem;

class GraphViewVisitor
implements GraphItemVisitor
{
  private final GraphView view;

  GraphViewVisitor( GraphView view )
  {
    this.view = view;
  }

  public void visit( GraphItem item )
  {
    item.attach( view );
    if( item instanceof EditableItem ) {
      ( ( EditableItem )item ).attachEditor( ( GraphEditor )view );
    }
  }
}
