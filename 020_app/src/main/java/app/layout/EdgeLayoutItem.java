/*
 * Keeps a pair of group values on top of the LayoutItem data and keeps them in step with the
 * reversal state. Reversing swaps the two values and wraps each non-null one in a TaggedValue
 * under the reversed-edge group prefix. Un-reversing swaps them back and unwraps them. setPortFor
 * does not change this item: it builds a new ReversibleEdgePath from the current state and copies
 * the groups, port candidates, node groups, centers, side and tag, with the given port constraint
 * placed on the requested end.
 */
package app.layout;

import app.model.PortConstraint;
import app.util.TaggedValue;

/**
 * Layout item with source and target group values that are swapped and
 * prefixed when the item is reversed.
 */
class EdgeLayoutItem extends LayoutItem {

    Object sourceValue;

    Object targetValue;

    /**
     * The node, centers, side and node-group values go to LayoutItem; only the two group values
     * are held in this class.
     */
    EdgeLayoutItem(GraphElement node, Object sourceValue, Object targetValue,
                   Object sourceLayoutValue, Object targetLayoutValue,
                   double relSourceCenter, double relTargetCenter, int specialSide) {
        super(node, relSourceCenter, sourceLayoutValue, targetLayoutValue,
                relTargetCenter, specialSide);
        this.sourceValue = sourceValue;
        this.targetValue = targetValue;
    }

    public Object getSourceGroup() {
        return sourceValue;
    }

    public Object getTargetGroup() {
        return targetValue;
    }

    public void setReversed(boolean reversed) {
        // Only a real change of state touches the groups, so calling setReversed twice with the
        // same value does not swap or wrap them a second time.
        if (this.reversed != reversed) {
            Object swap;
            if (this.reversed) {
                // strip the reversed-edge prefix
                swap = sourceValue;
                // Unwrapping casts to TaggedValue, so while the item is reversed both non-null
                // groups must be tagged values, as the wrapping branch below produces them.
                sourceValue = targetValue != null ? ((TaggedValue) targetValue).value : null;
                targetValue = swap != null ? ((TaggedValue) swap).value : null;

                if (Flags.active) {
                    swap = sourceValue;
                    sourceValue = targetValue != null ? TaggedValue.create("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", targetValue) : null;
                    targetValue = swap != null ? TaggedValue.create("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", swap) : null;
                }
            } else {
                // Example: source g1 and target g2 become source tag(g2) and target tag(g1); a
                // null group stays null, but on the swapped side.
                swap = sourceValue;
                sourceValue = targetValue != null ? TaggedValue.create("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", targetValue) : null;
                targetValue = swap != null ? TaggedValue.create("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", swap) : null;
            }
        }
        // The base state is updated only after the groups, so this.reversed above still reads the
        // old state.
        super.setReversed(reversed);
    }

    public LayoutData setPortFor(boolean sourcePort, PortConstraint port) {
        ReversibleEdgePath result;
        // For a reversed item, the groups, node groups and port slots are passed in swapped order,
        // so asking for the source port puts the port into the path's target-port slot; the path
        // then gets setReversed(true) called on it.
        if (isReversed()) {
            result = new ReversibleEdgePath(getNode(), getElement(), getTargetGroup(), getSourceGroup(),
                    sourcePort ? null : port, getSourcePortCandidates(),
                    sourcePort ? port : null, getTargetPortCandidates(),
                    getTargetNodeGroup(), getSourceNodeGroup(),
                    getSourceCenter(), getTargetCenter(), getSide());
            result.setReversed(true);
            if (!Flags.active) {
                result.setTag(getTag());
                return result;
            }
        }
        // Unreversed case: the values keep their order, the port goes to the slot named by
        // sourcePort, and the other slot gets null.
        result = new ReversibleEdgePath(getNode(), getElement(), getSourceGroup(), getTargetGroup(),
                sourcePort ? port : null, getSourcePortCandidates(),
                sourcePort ? null : port, getTargetPortCandidates(),
                getSourceNodeGroup(), getTargetNodeGroup(),
                getSourceCenter(), getTargetCenter(), getSide());
        result.setTag(getTag());
        return result;
    }

}
