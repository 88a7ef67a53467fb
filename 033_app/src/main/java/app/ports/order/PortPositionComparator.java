package app.ports.order;

import java.util.Comparator;

import app.model.Port;
import app.base.NodeIterator;

// Orders entries by their placement relative to a fixed port and position.
class PortPositionComparator implements Comparator {
    private final Port port;
    private final int pos;
    private final PortOrdering ordering;

    PortPositionComparator(PortOrdering ordering, Port port, int pos) {
        this.ordering = ordering;
        this.port = port;
        this.pos = pos;
    }

    public int compare(Object o, Object o1) {
        // Raw Comparator: both arguments must be NodeIterator instances, or the cast throws
        // ClassCastException.
        return PortOrdering.compareAt(ordering, (NodeIterator) o, (NodeIterator) o1, port, pos);
    }
}
