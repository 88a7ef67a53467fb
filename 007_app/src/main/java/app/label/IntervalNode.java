package app.label;

final class IntervalNode extends ScanItem {

    final IntervalOwner owner;

    // Start coordinate of the interval.
    final double start;

    // End coordinate of the interval.
    final double end;

    final IntervalNode parent;

    app.util.TreeNode tree;

    /**
     * Creates an interval with no associated tree node.
     *
     */
    public IntervalNode(IntervalOwner owner, double height, double start, double end, IntervalNode parent) {
        // The tree field starts null and is the only field that can be set later.
        super(height,null);
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.parent = parent;
    }
}
