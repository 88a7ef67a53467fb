/*
 * Layer group that caches its graph's owner node at construction and adds node-label layer items;
 * a static accessor exposes that cached node.
 */
package graph.view;

class NodeLabelLayer extends LayerGroup {
  
  private final app.reflect.Row rootNode;

  NodeLabelLayer( final GraphView view, final graph.view.T.NestingModel modelGraph, final int type ) {
	super( view, modelGraph, type );
	this.rootNode = nesting.getOwnerNode( graph );
  }

  void addLayer() {
	layers.add( new NodeLabelLayerItem( this, null ) );
  }

  static app.reflect.Row getRootNode( final NodeLabelLayer labelLayer ) {
    return labelLayer.rootNode;
  }
}
