/*
 * Orders nodes by a float key that the constructor computes once for a whole layer. For each block
 * of the layer, every edge in the block's edge list is numbered by its position, and every node
 * reached from that edge through firstNode and next gets that position plus a small offset.
 * compare then only reads the stored keys by node index.
 */
package app.layout;

import app.geom.LayoutBox;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.model.LayoutGraph;
import app.model.PortConstraint;
import app.util.Comparisons;

import java.util.Comparator;

final class FloatKeyComparator implements Comparator {

    /**
     * Indexed by node.index() and sized to graph.nodeCount(), so every index must be below that
     * count; nodes that are never reached keep key 0.
     */
    private final float[] keys;

    public FloatKeyComparator(LayoutGraph graph, BlockList layer, NodeLookup lookup) {
        boolean flag = Flags.active;
        keys = new float[graph.nodeCount()];

        for (int i = 0; i < layer.size(); i++) {
            Block nodelist = layer.getItem(i);

            int counter = 0;
            for (ListCell it = nodelist.getEdges().firstCell(); it != null; it = it
                    .next(), counter++) {
                Edge edge = (Edge) it.getValue();
                if (flag) {
                    return;
                }

                for (Node node = edge.firstNode(); node != null; node = node
                        .next()) {
                    LayoutData layoutInfo = lookup.getLayoutData(node);

                    PortConstraint port = layoutInfo.getSourcePortConstraint();
                    LayoutBox layoutData = graph.getLayout(node);
                    // The offset depends on the node's source port constraint. Side 4 adds 0.3
                    // plus width/10000, side 8 subtracts the same amount, and any other side or no
                    // fixed side uses x/10000. Example: with counter 3 and width 2000, side 4
                    // gives 3.5 and side 8 gives 2.5.
                    float delta = 0f;
                    if (port != null && !port.isAnySide()) {
                        switch (port.getSide()) {
                            case 4:
                                delta = 0.3f + ((float) (layoutData.width / 10000d));
                                break;
                            case 8:
                                delta = -0.3f - ((float) (layoutData.width / 10000d));
                                break;
                            default:
                                delta = (float) (layoutData.x / 10000d);
                                break;
                        }
                    } else {
                        delta = (float) (layoutData.x / 10000d);
                    }

                    // A node reached from several edges keeps the key from the last one visited.
                    keys[node.index()] = counter + delta;
                }
            }
            if (flag) {
                return;
            }
        }
    }

    /**
     * Both arguments must be Node instances whose indices fall inside keys.
     */
    public int compare(Object o1, Object o2) {
        return Comparisons.compare(keys[((Node) o1).index()], keys[((Node) o2).index()]);
    }
}
