/*
 * Node visitor that appends every visited row to a caller-supplied list, recording rows in visit
 * order; repeated visits append again.
 */
package graph.view;

import java.util.ArrayList;

class RenderOrderCollector implements graph.view.T.NodeVisitor {
  
  private final ArrayList renderOrder;
  
  private final NodeRenderOrder owner;

  RenderOrderCollector(NodeRenderOrder owner, final ArrayList renderOrder) {
	this.owner = owner;
    this.renderOrder = renderOrder;
  }

  public void visitNode( final app.reflect.Row row ) {
    renderOrder.add( row );
  }
}
