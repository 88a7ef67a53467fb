/*
 * Immutable pairing of a region with a cost value, which package code reads through the static
 * rectOf and costOf.
 */
package app.labels.placement;

import app.labels.Region;

/**
 * A region together with a cost value.
 */
class RectCost {

    private final Region rect;

    private final double cost;


    private RectCost(Region rect, double cost) {
        this.rect = rect;
        this.cost = cost;
    }

    Region getRect() {
        return this.rect;
    }

    /**
     * The token is not stored; it only forwards to the private constructor.
     */
    RectCost(Region rect, double cost, CostToken token) {
        this(rect, cost);
    }

    static Region rectOf(RectCost element) {
        return element.rect;
    }

    static double costOf(RectCost element) {
        return element.cost;
    }
}
