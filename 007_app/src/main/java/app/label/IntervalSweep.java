package app.label;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Template algorithm that finds interval overlaps.
 * 
 * @see SweepEvent
 */
abstract class IntervalSweep {

    /**
     * Algorithm that finds common intervals between multiple entities.
     * 
     * @param edgeLayout
     *            provides the bounds of the entities.
     * @param es
     *            contains the entities to be considered.
     * @param box
     *            interval bounding box. If this is not null then only entities
     *            whose bounds intersect the box are considered.
     * @param horizontal
     *            whether to deal with horizontal or non-horizontal intervals
     */
    public void buildIntervals(app.layout.NodeLayout edgeLayout, Collection es,
            Rectangle2D box, boolean horizontal) {

        // Events for interval start and end points
        List events = new ArrayList(es.size() * 2);

        // For all entities
        for (Iterator it = es.iterator(); it.hasNext(); ) {
            app.graph.Node edge = (app.graph.Node) it.next();
            app.layout.Bounds bb =
                    edgeLayout.getBounds(edge);
            double start;
            double end;
            double constOffset;
            double height;

            // Entities outside the box get no events and so are never reported.
            if (box != null) {
                if (!box.intersects(bb.getX(), bb.getY(), bb.getWidth(), bb
                        .getHeight())) {
                    continue;
                }
            }

            // Compute interval start, end point and coordinate height.
            if (horizontal) {
                // Example: bounds x=10, y=5, w=20, h=4 give start 10, end 30, constOffset 5,
                // height 9.
                start = bb.getX();
                end = start + bb.getWidth();
                constOffset = bb.getY();
                height = constOffset + bb.getHeight();
            } else {
                start = bb.getY();
                end = start + bb.getHeight();
                constOffset = bb.getX();
                height = constOffset + bb.getWidth();
            }

            // Add interval start and end point as appropriate
            events.add(new SweepEvent(start, edge, true, constOffset,
                    height));
            events.add(new SweepEvent(end, edge, false, constOffset, height));
        }

        // Events are sorted wrt ascending coordinates.
        app.util.Sorting.sort(events, null);

        app.util.SortedTree tree = new app.util.SortedTree();
        // The sentinels with null nodes make sure locate always finds an entry and succ() of a
        // real entry is never null. Null nodes are skipped when reporting.
        tree.add(new TreeEntry(-Double.MAX_VALUE, null, null));
        tree.add(new TreeEntry(Double.MAX_VALUE, null, null));

        // Process the events
        for (Iterator it = events.iterator(); it.hasNext(); ) {
            SweepEvent event = (SweepEvent) it.next();

            TreeEntry key = new TreeEntry(event.low, event.node, null);
            // Keeps the position of the low coordinate so the end event can insert right after it.
            app.util.TreeNode node = tree.locate(key);
            app.util.TreeNode itemNode = node;

            if (event.isStart) {
                // Each tree entry covers the range from its coord up to its successor's coord. The
                // walk visits every entry that starts below this entity's high.
                while (node != null
                        && ((TreeEntry) node.getItem()).coord < event.high) {
                    TreeEntry item = (TreeEntry) node.getItem();

                    // Notify implementation about interference
                    if (item.node != null) {
                        // Example: low 5, high 9, entry coord 3, next coord 7 give the common span
                        // [5, 7].
                        double intMin = Math.max(event.low, item.coord);
                        double intMax = Math.min(event.high,
                                ((TreeEntry) node.succ().getItem()).coord);

                        handleSpan(event.node, item.node, horizontal, intMin,
                                intMax);
                    }

                    node = node.succ();
                }
                // Start events only report overlaps; the tree is updated at end events.
                continue;
            } else {
                // For an end event this is the entry at or below this entity's high coordinate.
                node = tree.locate(new TreeEntry(event.high, event.node, null));
            }

            // The node contains an entity coordinate that was higher than the current
            // entity coordinate.
            app.graph.Node greaterE =
                    ((TreeEntry) node.getItem()).node;

            // Add the entity coordinate to the tree
            app.util.TreeNode nextNode = tree.insertAfter(itemNode, key);

            // If low and high locate the same entry, high is inserted after the new low entry so
            // the order stays low before high.
            if (node == itemNode) {
                node = nextNode;
            }
            app.util.TreeNode defaultNode = tree.insertAfter(node,
                    new TreeEntry(event.high, greaterE, null));

            // Remove the entries between the two inserted nodes
            if (nextNode.succ() != defaultNode) {
                tree.removeRange(nextNode.succ(), defaultNode
                        .pred());
            }
        }
    }


    /**
     * Subclasses must implement this. They will be notified about intersecting
     * intervals.
     * 
     * @param intervalA
     *            the first entity.
     * @param intervalB
     *            the second entity.
     * @param horizontal
     *            whether intervalA is horizontal or vertical.
     * @param common
     *            start coordinate of intersection interval.
     * @param common_2
     *            end coordinate of intersection interval.
     */
    protected abstract void handleSpan(app.graph.Node intervalA,
            app.graph.Node intervalB, boolean horizontal, double common, double common_2);
}
