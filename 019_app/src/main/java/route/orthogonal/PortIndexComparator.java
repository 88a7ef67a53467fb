package route.orthogonal;

import app.reflect.EdgeModel;
import app.util.Comparisons;
import java.util.Comparator;

/**
 * Orders edges by their port index; edges without a positive index come last.
 */
final class PortIndexComparator implements Comparator {

    /** The array holding ordering information. */
    final int[] portIndex;

    /**
     * Constructs a sorter for edges.
     * 
     * @param portIndex the port index by edge index
     */
    PortIndexComparator(int[] portIndex) {
        this.portIndex = portIndex;
    }

    public int compare(Object o1, Object o2) {
        EdgeModel e1 = (EdgeModel) o1;
        EdgeModel e2 = (EdgeModel) o2;

        /* index in portlist */
        int i1 = portIndex[e1.index()];
        int i2 = portIndex[e2.index()];

        // A non-positive index means there is no port index. Such edges sort after all indexed
        // edges and are equal to each other: indices 0, 3 and 1 sort as 1, 3, 0.
        if (i1 <= 0) {
            return i2 <= 0 ? 0 : 1;
        }

        if (i2 <= 0) {
            return -1;
        }

        /* compare the indices */
        return Comparisons.compare(i1, i2);
    }
}
