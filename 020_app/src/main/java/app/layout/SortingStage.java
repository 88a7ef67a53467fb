/*
 * Sequencing stage that sorts the nodes of every block with a configurable comparator and replaces
 * each block's node list with the sorted copy.
 */
package app.layout;

import app.graph.NodeList;
import app.layout.LayoutGraph;

import java.util.Comparator;

public class SortingStage
        implements SequencingStage {
    private Comparator comparator;

    public SortingStage() {
        this(null);
    }

    public SortingStage(Comparator comparator) {
        setComparator(comparator);
    }

    public Comparator getComparator() {
        return comparator;
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    public void run(LayoutGraph graph, BlockList blocks, NodeLookup lookup, EdgeFactory factory)
    {
        for(int i = 0; i < blocks.size(); ++i) {
            // Sorting a fresh NodeList built from the block's cursor, then setting it back, leaves
            // the old list unmodified.
            NodeList c = new NodeList(
                    blocks.getBlock(i).getNodes().cursor());
            c.sort(comparator);
            blocks.getBlock(i).setNodes(c);
        }
    }
}
