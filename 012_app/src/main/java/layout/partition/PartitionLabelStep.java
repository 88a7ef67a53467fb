/*
 * Adjusts placements after the base transform: at-source placements get mode 1, otherwise
 * at-target placements get mode 2.
 */
package layout.partition;

import layout.LabelPlacement;
import layout.PlacementTransformer;

/**
 * Transformer that sets the mode of source and target placements.
 */
class PartitionLabelStep extends PlacementTransformer {
    private PartitionLabelStep() {
    }

    protected LabelPlacement transform(LabelPlacement orig) {
        LabelPlacement n = super.transform(orig);
        if (n.isAtSource()) {
            n.setMode((byte) 1);
            return n;
        }
        // Placements at neither end keep their mode.
        if (n.isAtTarget())
            n.setMode((byte) 2);
        return n;
    }
}
