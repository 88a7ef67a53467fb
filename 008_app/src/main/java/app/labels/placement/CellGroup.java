/*
 * Holds a list of segment cells that share a range and, once mergeCells runs, one SegmentCell that
 * spans them all. mergeCells takes type and direction from the first cell, widens the position and
 * length ranges over every cell, and links the new cell back to this group. hashCode returns 0
 * until mergeCells has run.
 */
package app.labels.placement;

import app.labels.Direction;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Group of segment cells that can be merged into a single cell.
 */
public class CellGroup {

    /**
     * Raw list whose elements are cast to SegmentCell; mergeCells reads index 0, so the list must
     * not be empty when merging.
     */
    private List cells;

    private Range range;

    /**
     * Null until mergeCells builds the combined cell.
     */
    private SegmentCell merged;

    private int cachedHash;


    public CellGroup(Range range, List cells) {
        this.range = range;
        this.cells = cells;
    }

    public Range getRange() {
        return this.range;
    }

    void setRange(Range range) {
        this.range = range;
    }

    public List getCells() {
        return this.cells;
    }

    public SegmentCell getMerged() {
        return this.merged;
    }

    void mergeCells() {

        boolean changed = CostFunction.shortCircuit;
        SegmentCell cell = (SegmentCell) cells.get(0);
        int type = cell.getType();
        Direction direction = cell.getDirection();
        byte side = cell.getSide();
        boolean sameSide = true;
        double minPos = Double.MAX_VALUE;
        double maxPos = -Double.MAX_VALUE;
        double minLen = Double.MAX_VALUE;
        double maxLen = -Double.MAX_VALUE;
        boolean intersection = false;

        for (Iterator i = cells.iterator(); i.hasNext(); ) {

            cell = (SegmentCell) i.next();
            // The merged cell is marked intersecting if any member cell is.
            intersection |= cell.intersecting;

            if (changed) {
                break;
            }

            // Stays true only while every cell has the same side as the first cell.
            sameSide &= (side == cell.getSide());

            Range range = cell.getRange();

            if ((range != null) && (minPos > range.getMin())) {
                minPos = range.getMin();
            }

            if ((range != null) && (maxPos < range.getMax())) {
                maxPos = range.getMax();
            }

            // Unlike the range, bounds is used without a null check, so each cell must have
            // bounds.
            Range bounds = cell.getBounds();

            if (minLen > bounds.getMin()) {
                minLen = bounds.getMin();
            }

            if (maxLen < bounds.getMax()) {
                maxLen = bounds.getMax();

                if (changed) {
                    break;
                }
            }
        }

        if (!changed) {
            // Cells with a null range are skipped, so the position range is null when none has one
            // or all collapse to one point; for example [2,5] and [4,9] merge to [2,9].
            this.merged = new SegmentCell(null, type, direction, this.range,
                    (minPos < maxPos) ? new Range(minPos,maxPos) : null,
                    new Range(minLen,maxLen),
                    Collections.EMPTY_LIST);
            this.merged.setGroup(this);
            this.merged.intersecting = intersection;
        }

        // With mixed sides the merged cell keeps the side its constructor gave it.
        if (sameSide) {
            this.merged.setSide(side);
        }

        // identity-based hash code, fixed once the group is merged
        this.cachedHash = super.hashCode();
    }

    public int hashCode() {
        return this.cachedHash;
    }
}
