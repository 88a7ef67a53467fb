package app.graph.view;

import app.reflect.GraphNode;
import app.util.ValueMapBase;

/**
 * Read-only map that looks up the helper's data for a node.
 */
class NodeGroupMap extends ValueMapBase {
  private final GraphHelper helper;

  NodeGroupMap(GraphHelper helper) {
    this.helper = helper;
  }

  // overrides ValueMapBase
  public Object get(Object node) {
    // Keys must be GraphNode instances. Any other non-null key throws ClassCastException.
    return helper.getNodeData((GraphNode) node);
  }
}
