/*
 * Layer group that caches its graph's owner node at construction and adds edge-label layer items;
 * a static accessor exposes that cached node.
 */
package graph.view;

class EdgeLabelLayer extends LayerGroup {
  
  private final app.reflect.Row rootNode;

  EdgeLabelLayer( final GraphView view, final graph.view.T.NestingModel modelGraph, final int type ) {
	super( view, modelGraph, type );
	this.rootNode = nesting.getOwnerNode( graph );
  }

  void addLayer() {
	layers.add( new EdgeLabelLayerItem( this, null) );
  }

  static app.reflect.Row getRootNode( final EdgeLabelLayer labelLayer ) {
    return labelLayer.rootNode;
  }
}
