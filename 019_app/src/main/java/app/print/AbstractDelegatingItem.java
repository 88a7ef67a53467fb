package app.print;

import app.reflect.EdgeModel;
import app.reflect.GraphNode;
import app.query.ModelQuery;

/**
 * An abstract item that delegates to a source/target item pair.
 */
abstract class AbstractDelegatingItem extends ItemBase {
  // a pair of source and target model elements.
  final ModelPair delegate;

  /**
   * Creates a delegating item for the given source item, mapper and target item.
   */
  AbstractDelegatingItem(GraphCanvas sourceItem, ModelQuery mapper, GraphCanvas targetItem) {
    super((byte) 1);
    // The source/target pair is fixed at construction and is not replaced.
    this.delegate = new ModelPair(sourceItem, mapper, targetItem);
  }

  /**
   * Returns the delegate source item.
   */
  public GraphCanvas getSourceItem() {
    return delegate.sourceItem;
  }

  /**
   * Returns the delegate target item.
   */
  public GraphCanvas getTargetItem() {
    return delegate.targetItem;
  }

  /**
   * Maps a target node to its source node.
   */
  public GraphNode unmapNode(GraphNode targetNode) {
    return delegate.unmapNode(targetNode);
  }

  /**
   * Maps a source node to its target node.
   */
  public GraphNode mapNode(GraphNode sourceNode) {
    return delegate.mapNode(sourceNode);
  }

  /**
   * Maps a target edge to its source edge.
   */
  public EdgeModel mapEdge(EdgeModel target) {
    return delegate.unmapEdge(target);
  }

  /**
   * Maps a source edge to its target edge.
   */

  public EdgeModel unmapEdge(EdgeModel source) {
    return delegate.mapEdge(source);
  }


  @Override void attach(GraphCanvas canvas) {
    super.attach(canvas);
    // The canvas is attached through the superclass before the pair is attached.
    delegate.attach();
  }

}
