package app.layout;

/**
 * Comparable layout item with a position.
 */
class ComparableItem extends ComparableLayoutItem {

    /**
     * No constructor sets these, so they start at 0 until package code assigns them.
     */
    double positionX, positionY;

    private ComparableItem(Comparable basis) {
        super(basis);
    }

    ComparableItem(Comparable basis, ComparableItemAccess access) {
        this(basis);
    }
}
