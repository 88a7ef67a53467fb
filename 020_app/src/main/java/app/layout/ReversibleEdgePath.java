/*
 * Holds the group values of an edge path and places port constraints by direction. Each change of
 * the reversal state swaps the two groups. When swapAllowed is set, reversing wraps them in
 * TaggedValue and un-reversing unwraps them; otherwise they are swapped as they are. setPortFor
 * changes this object and stores the port on the physical end that matches the path's direction.
 * All other state lives in ReversibleLayoutItem.
 */
package app.layout;

import app.graph.Node;
import app.model.PortConstraint;
import app.util.TaggedValue;

import java.util.Collection;

/**
 * Edge path that keeps a source and a target group value. When the path is
 * reversed, the two values are swapped and, if allowed, wrapped with or
 * stripped of the reversed-edge group prefix.
 */
class ReversibleEdgePath extends ReversibleLayoutItem {

    Object sourceGroup, targetGroup;
    /**
     * Set to false, groups are only swapped and never wrapped or unwrapped; the first constructor
     * leaves it true.
     */
    boolean swapAllowed = true;

    ReversibleEdgePath(Node owner, GraphElement node, Object sourceGroup, Object targetGroup,
                       PortConstraint sourcePort, Collection sourcePorts, PortConstraint targetPort,
                       Collection targetPorts, Object sourceNodeGroup,
                       Object targetNodeGroup, double sourceCenter, double targetCenter, int side) {
        super(owner, node, sourcePort, sourcePorts, targetPort, targetPorts, sourceNodeGroup, targetNodeGroup, sourceCenter,
                targetCenter, side);
        this.sourceGroup = sourceGroup;
        this.targetGroup = targetGroup;
    }

    /**
     * This constructor sets reversed directly and does not swap anything. If reversed is true and
     * swapAllowed is set, the given groups must already be tagged values, or the unwrap in a later
     * setReversed(false) fails its cast.
     */
    ReversibleEdgePath(Node owner, GraphElement node, Object sourceGroup, Object targetGroup,
                       PortConstraint sourcePort, Collection sourcePorts, PortConstraint targetPort,
                       Collection targetPorts, Object sourceNodeGroup,
                       Object targetNodeGroup, double sourceCenter, double targetCenter, int side, boolean swapAllowed,
                       boolean reversed) {
        super(owner, node, sourcePort, sourcePorts, targetPort, targetPorts, sourceNodeGroup, targetNodeGroup, sourceCenter,
                targetCenter, side);
        this.sourceGroup = sourceGroup;
        this.targetGroup = targetGroup;
        this.swapAllowed = swapAllowed;
        this.reversed = reversed;
    }

    public Object getSourceGroup() {
        return sourceGroup;
    }

    public Object getTargetGroup() {
        return targetGroup;
    }

    public void setReversed(boolean reversed) {
        boolean flag = Flags.active;
        if (this.reversed != reversed) {
            Object swap;
            // Going from reversed to unreversed: the groups are unwrapped and swapped when
            // swapAllowed is set, and only swapped otherwise.
            if (this.reversed) {
                swap = sourceGroup;
                if (swapAllowed) {
                    // strip the reversed-edge prefix
                    sourceGroup = targetGroup != null ? ((TaggedValue) targetGroup).value : null;
                    targetGroup = swap != null ? ((TaggedValue) swap).value : null;
                    if (!flag) {
                        super.setReversed(reversed);
                        return;
                    }
                }
                sourceGroup = targetGroup;
                targetGroup = swap;
                if (!flag) {
                    super.setReversed(reversed);
                    return;
                }
            }
            // Going from unreversed to reversed. Example: groups g1 and g2 with swapAllowed become
            // tag(g2) and tag(g1); without it they become g2 and g1.
            swap = sourceGroup;
            if (swapAllowed) {
                sourceGroup = targetGroup != null ? (TaggedValue.create("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", targetGroup)) : null;
                targetGroup = swap != null ? (TaggedValue.create("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", swap)) : null;
                if (flag) {
                    sourceGroup = targetGroup;
                    targetGroup = swap;
                }
            } else {
                sourceGroup = targetGroup;
                targetGroup = swap;
            }
        }
        // The base state changes last, so this.reversed above still reads the old state.
        super.setReversed(reversed);
    }

    /**
     * A source request on a reversed path sets targetPortConstraint, and a target request sets
     * sourcePortConstraint; an unreversed path uses the named end. The method returns this rather
     * than a new item.
     */
    public LayoutData setPortFor(boolean sourcePort, PortConstraint port) {
        boolean flag = Flags.active;
        if (sourcePort) {
            if (reversed) {
                targetPortConstraint = port;
                if (!flag) {
                    return this;
                }
            }
            sourcePortConstraint = port;
            if (!flag) {
                return this;
            }
        }
        if (reversed) {
            sourcePortConstraint = port;
            if (!flag) {
                return this;
            }
        }
        targetPortConstraint = port;
        return this;
    }

}
