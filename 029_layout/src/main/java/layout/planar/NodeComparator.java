/*
 * Orders nodes by the rectangles a BoxPlacer keeps per node index, together with its mark on each
 * node. Nodes with the same mark, or whose rectangles do not overlap horizontally, are ordered by
 * vertical center. When only one node is marked and the rectangles overlap horizontally, the
 * marked node comes first unless the other lies wholly above it.
 */
package layout.planar;

import java.awt.Rectangle;
import java.util.Comparator;

import graph.base.GraphElement;
import graph.util.Compare;
import graph.util.Ordering;

final class NodeComparator implements Comparator, Ordering {

    NodeComparator(BoxPlacer placer) {
        outer = placer;
    }

    public int compare(Object first, Object second) {
        GraphElement nodea = (GraphElement)first;
        Rectangle rectanglea = BoxPlacer.boxesOf(outer)[nodea.index()];
        GraphElement nodeb = (GraphElement)second;
        Rectangle rectangleb = BoxPlacer.boxesOf(outer)[nodeb.index()];
        boolean leftlefta = BoxPlacer.isMarked(outer, nodea);
        boolean leftleftb = BoxPlacer.isMarked(outer, nodeb);
        // The strict comparisons treat rectangles that only touch horizontally as overlapping.
        if(leftlefta == leftleftb || rectanglea.x > rectangleb.x + rectangleb.width || rectanglea.x + rectanglea.width < rectangleb.x) {
            int i = Compare.compareDouble(rectanglea.y + rectanglea.height * 0.5D, rectangleb.y + rectangleb.height * 0.5D);
            // Equal vertical centers are broken by descending node index, so the node with the
            // higher index comes first.
            return i != 0 ? i : Compare.compareInt(((GraphElement)second).index(), ((GraphElement)first).index());
        } else {
            // Example: if a is marked and b lies wholly above a (b's bottom above a's top), a
            // sorts after b; otherwise a sorts first.
            if(leftlefta)
                return rectangleb.y + rectangleb.height < rectanglea.y ? 1 : -1;
            return rectanglea.y + rectanglea.height < rectangleb.y ? -1 : 1;
        }
    }

    private final BoxPlacer outer;
}
