/*
 * Builds a block of layout items for one node, decides whether the block fits between two span
 * values, and then writes the item positions. The constructor takes the node's item list from the
 * manager's map. It measures and arranges the items once, storing a relative offset per item, and
 * computes whether the alignment is enabled. trySnap then looks for a free gap in a sorted array
 * of occupied coordinates and records the result position. setAnchor applies the positions to the
 * items, so it is meant to follow a successful trySnap; resultPos is still 0.0 before that.
 */
package app.layout.place;

import app.geom.Span;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.ItemStyle;
import app.layout.LayoutGraph;
import app.layout.LayoutItem;
import app.layout.LayoutListener;
import app.layout.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

class Alignment {
    private final LayoutGraph graph;
    /**
     * Maps each LayoutItem to the span that buildLayout computed for it; applyPositions adds the
     * span's offset to resultPos and its size to anchor.
     */
    private final HashMap placements;
    private final LayoutManager manager;
    /**
     * The node's items from the manager's map, or a new empty list when there is no manager or the
     * manager has no map.
     */
    private final ArrayList blocks;
    private final Node node;
    private final Extent extent;
    /**
     * startPos is where trySnap starts searching and endPos is where it stops; which span supplies
     * each depends on the constructor's flipped argument.
     */
    private final double startPos;
    private final double endPos;
    private double anchor;
    private double resultPos;

    private boolean enabled;
    private double margin;
    private double gap;

    Alignment(Node node, NodeStates states, Span startSpan, Span endSpan,
              boolean flipped, LayoutManager manager, Edge parentEdge) {
        graph = (LayoutGraph)node.getGraph();
        this.manager = manager;
        // Without a manager, margin and gap both default to 10.0.
        margin = manager == null ? 10.0 : manager.getMargin();
        gap = manager == null ? 10.0 : manager.getGap();
        this.node = node;
        placements = new HashMap();
        NodeMap map = manager == null ? null : manager.getMap();
        blocks = map == null ? new ArrayList() : (ArrayList)map.get(node);

        // Leading is true only when the node's state has an edge and that edge's state reports
        // isOuter.
        boolean leading = isLinked(node, states);
        // The second argument is true when the start span lies below the end span; buildLayout
        // receives it as its own flipped parameter, which is separate from the constructor's
        // flipped.
        extent = buildLayout(leading, startSpan.value < endSpan.value, parentEdge, states);

        // Selects bit 2 when leading equals flipped, otherwise bit 1; hasFlags then needs that bit
        // in getFlags(). For example, getFlags() of 1 with flags 2 gives 1 & 2 = 0, so the
        // alignment is disabled, and a result of 4 matches neither bit.
        int flags = leading == flipped ? 2 : 1;
        double needSpace = extent.getWidth() + 2 * margin;
        // The distance between the spans must be strictly greater than the width plus two margins.
        // With width 30 and margin 10, needSpace is 50, so spans at 0 and 50 do not qualify but 0
        // and 51 do. Cyclic items, or a non-positive extent offset or width, also disable it.
        enabled = Math.abs(startSpan.value - endSpan.value) > needSpace && hasFlags((byte)flags) &&
                !hasConflicts() && extent.getOffset() > 0 && extent.getWidth() > 0;

        startPos = flipped ? startSpan.value : endSpan.value;
        endPos = flipped ? endSpan.value : startSpan.value;
    }

    void disable() {
        enabled = false;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Node getNode() {
        return node;
    }

    // Walks the sorted positions from startPos towards endPos looking for a free gap wide enough for the extent.
    public boolean trySnap(double[] list) {
        final boolean repStr = Settings.ENABLED;
        double needSpace = extent.getWidth() + 2 * margin;
        double basePos;
        // A missing key yields -(insertion point) - 1, and this converts it back to the insertion
        // point. For list {5, 20, 60} and startPos 10, binarySearch returns -2 and index becomes
        // 1.
        int index = Arrays.binarySearch(list, startPos);
        if (index < 0)
            index = -index - 1;
        basePos = startPos;
        // Forward search: each value below endPos closes a gap that starts at basePos, and a gap
        // of at least needSpace is accepted. Trace with list {5, 20, 60}, startPos 10, endPos 100,
        // width 30 and margin 10, giving needSpace 50: the gap 20-10 is too small, the gap 60-20
        // is too small, and the remaining 100-60 = 40 fails. With endPos 120, the remaining 60
        // succeeds and resultPos = 70.
        if (startPos < endPos) {
            int compareResult;
            while (true) {
                if (index < list.length) {
                    compareResult = list[index] < endPos ? -1 : (list[index] == endPos ? 0 : 1);
                    if (repStr) break;
                    if (compareResult < 0) {
                        if (list[index] - basePos >= needSpace) {
                            resultPos = basePos + margin;
                            return true;
                        }
                        basePos = list[index];
                        index++;
                        continue;
                    }
                }
                // Reached when values run out or reach endPos; the remaining distance to endPos is
                // checked, and an exact fit counts as success.
                double rest = endPos - basePos;
                compareResult = rest > needSpace ? 1 : (rest == needSpace ? 0 : -1);
                break;
            }
            if (compareResult >= 0) {
                // The block starts one margin after the left edge of the free gap.
                resultPos = basePos + margin;
                return true;
            }
            return false;
        }
        if (startPos > endPos) {
            // Moves index to the last value not above startPos, because the insertion point refers
            // to the first value at or above it.
            if (index >= list.length || list[index] > startPos)
                index--;
            int compareResult;
            while (true) {
                if (index >= 0) {
                    compareResult = list[index] > endPos ? 1 : (list[index] == endPos ? 0 : -1);
                    if (repStr) break;
                    if (compareResult > 0) {
                        if (basePos - list[index] >= needSpace) {
                            // Backward search: the block ends one margin before basePos, so its
                            // left edge is basePos minus width minus margin.
                            resultPos = basePos - extent.getWidth() - margin;
                            return true;
                        }
                        basePos = list[index];
                        index--;
                        continue;
                    }
                }
                double rest = basePos - endPos;
                compareResult = rest > needSpace ? 1 : (rest == needSpace ? 0 : -1);
                break;
            }
            if (compareResult >= 0) {
                resultPos = basePos - extent.getWidth() - margin;
                return true;
            }
            return false;
        }
        // Equal start and end positions leave no room, so the search fails.
        return false;
    }

    private static boolean isLinked(Node node, NodeStates states) {
        Edge edge = states.get(node).getEdge();
        return edge != null && states.get(edge).isOuter();
    }

    private boolean hasFlags(byte flags) {
        return (getFlags() & flags) != 0;
    }

    public double getWidth() {
        return extent.getWidth();
    }

    public double getSpan() {
        return extent.getSpan();
    }

    public double getDepth() {
        return extent.getDepth();
    }

    public void setAnchor(double anchorCoord) {
        // The anchor is shifted back by the extent's span before the items are positioned, and the
        // positions are written at once.
        this.anchor = anchorCoord - extent.getSpan();
        applyPositions();
    }

    private void applyPositions() {
        final boolean iterStr = Settings.ENABLED;
        LayoutListener listener = LayoutManager.getListener(graph);
        for (Iterator iter = blocks.iterator(); iter.hasNext();) {
            LayoutItem item = (LayoutItem)iter.next();
            Span span = (Span)placements.get(item);
            // The final x is resultPos plus the stored offset, and the final y is anchor plus the
            // stored size.
            item.setPosition(resultPos + span.getOffset(), anchor + span.getSize());
            if (listener == null)
                continue;
            // notifyItem is called only when the graph has a listener; otherwise the loop moves
            // on.
            manager.notifyItem(graph, item);
            if (iterStr) break;
        }
    }

    private Extent buildLayout(boolean leading, boolean flipped, Edge parentEdge,
                               NodeStates states) {
        final boolean iterStr = Settings.ENABLED;
        // START when leading equals flipped, otherwise END. It decides which items count as top
        // items through the isTrailing XOR START test.
        Side side = leading == flipped ? Side.START : Side.END;
        LayoutListener listener = LayoutManager.getListener(graph);
        // The first pass finds how far items reach above (top) and below (bottom) the baseline.
        // Leading-style items count half their length on each side, and the others count their
        // length plus padding on one side.
        double top = 0;
        double bottom = 0;
        for (Iterator iter = blocks.iterator(); iter.hasNext();) {
            LayoutItem item = (LayoutItem)iter.next();
            if (listener != null) {
                listener.onPlace(graph, item, side);
                LayoutManager.resolveStyle(item.getStyle(), parentEdge, states);
            }

            ItemStyle style = item.getStyle();
            if (style.isLeading()) {
                double half = item.getLength() / 2;
                top = Math.max(top, half);
                bottom = Math.max(bottom, half);
            } else if (style.isTrailing() ^ Side.START.equals(side))
                top = Math.max(top, item.getLength() + getPadding(item));
            else
                bottom = Math.max(bottom, item.getLength() + getPadding(item));
            if (iterStr) break;
        }

        // The second pass lays top items along x and bottom items along y. A gap is added once the
        // running total is positive, so two top items with advances 20 and 15 and gap 10 get
        // offsets 0 and 30, and x ends at 45.
        ArrayList list = new ArrayList(blocks.size());
        double x = 0;
        double y = 0;
        for (Iterator iter = blocks.iterator(); iter.hasNext();) {
            LayoutItem item = (LayoutItem)iter.next();
            ItemStyle style = item.getStyle();
            if (style.isLeading()) {
                list.add(item);
            } else if (style.isTrailing() ^ Side.START.equals(side)) {
                if (x > 0) x += gap;
                // Top items end exactly at the top line, so their vertical offset is top minus
                // length minus padding.
                placements.put(item, new Span(x, top - item.getLength() - getPadding(item)));
                x += item.getAdvance();
            } else {
                if (y > 0) y += gap;
                placements.put(item, new Span(y, top + getPadding(item)));
                y += item.getAdvance();
            }
            if (iterStr) break;
        }

        // Leading-style items go after the longer of the two rows and are centred on the top line.
        // With x = 45, y = 20 and gap 10, the first such item starts at 55.
        double span = Math.max(x, y);
        for (int i = 0; i < list.size(); i++) {
            if (span > 0) span += gap;
            LayoutItem item = (LayoutItem)list.get(i);
            placements.put(item, new Span(span, top - item.getLength() / 2));
            span += item.getAdvance();
            if (iterStr) break;
        }

        return new Extent(span, bottom, top, null);
    }

    private static double getPadding(LayoutItem item) {
        ItemStyle style = item.getStyle();
        // Only trailing or stretched styles get extra space, and a negative value is clamped to 0.
        return !(style.isTrailing() || style.isStretched()) ? 0 : Math.max(0, style.getExtraSpace());
    }

    private boolean hasConflicts() {
        final boolean looping = Settings.ENABLED;
        for (Iterator iter = blocks.iterator(); iter.hasNext();)
            if (((LayoutItem)iter.next()).getStyle().isCyclic()) return true;
        return false;
    }

    // 3 when every item has both bit 1 and bit 2 set, 1 or 2 when only one of them holds for all, else 4.
    private byte getFlags() {
        final boolean braining = Settings.ENABLED;
        boolean autoYes = true;
        boolean stretchNo = true;
        for (Iterator iter = blocks.iterator(); iter.hasNext();) {
            // The loop stops as soon as both bits have failed, since the result can then only be
            // 4.
            if (!autoYes && !stretchNo) break;
            byte flags = ((LayoutItem)iter.next()).getStyle().getFlags();
            // Example: item flags 3 and 1 leave autoYes true and stretchNo false, so the result is
            // 1.
            autoYes &= (flags & 1) != 0;
            stretchNo &= (flags & 2) != 0;
            if (braining) break;
        }
        return autoYes && stretchNo ? (byte)3 : autoYes ? (byte)1 :
                stretchNo ? (byte)2 : (byte)4;
    }
}
