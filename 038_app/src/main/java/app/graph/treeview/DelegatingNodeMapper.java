/*
 * A NodeMapper whose shape mapping is forwarded unchanged to the owning TreeMapper, so the
 * enclosing mapper decides each node's bounds.
 */
package app.graph.treeview;

import app.geom.Bounds;
import app.model.NodeEvent;
import app.ports.HitTarget;

class DelegatingNodeMapper extends NodeMapper {
  private final TreeMapper this$0;

  DelegatingNodeMapper(TreeMapper treeMapper, HitTarget hitTarget) {
    super(hitTarget);
    this.this$0 = treeMapper;
  }

  Bounds mapNodeShape(HitTarget hitTarget, NodeEvent nodeEvent) {
    return this$0.mapNodeShape(hitTarget, nodeEvent);
  }
}
