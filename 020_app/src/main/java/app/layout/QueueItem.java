package app.layout;

import app.graph.Edge;
import app.model.PortConstraint;

final class QueueItem {
    static final byte LEFT = 0x01;

    static final byte RIGHT = 0x02;

    static final byte END = 0x04;

    /**
     * Mask of LEFT and RIGHT.
     */
    static final byte DIRECTION_MASK = LEFT | RIGHT;

    /**
     * Mask of LEFT, RIGHT and END.
     */
    static final byte DIRECTION_END_MASK = DIRECTION_MASK | END;

    /**
     * LEFT, RIGHT, END, MARKED and TERMINAL are distinct bits and can be combined in one byte.
     */
    static final byte MARKED = 0x08;

    static final byte TERMINAL = 0x10;

    /**
     * Status values, not bits. CONNECTING and PENDING share the numbers of LEFT and RIGHT, so
     * status and mode must not be mixed.
     */
    static final byte UNASSIGNED = 0x00;

    static final byte CONNECTING = 0x01;

    static final byte PENDING = 0x02;

    int id;

    /**
     * Mode of this queue entry; the default value is DIRECTION_MASK.
     */
    byte mode = DIRECTION_MASK;

    /**
     * Status of this queue entry.
     */
    byte status = 0;

    int lowerBound;

    int upperBound;

    int from;

    int to;

    Edge edge;

    PortConstraint portConstraint;

    int offset;

    int costs;

    int score;

    QueueItem previous;

    Object payload;

    /**
     * Restores defaults for reuse. costs becomes Integer.MAX_VALUE, so any real cost is lower. id,
     * bounds, from, to and score keep their values.
     */
    public void reset() {
        edge = null;
        costs = Integer.MAX_VALUE;
        status = UNASSIGNED;
        previous = null;
        mode = DIRECTION_MASK;
        offset = 0;
        portConstraint = null;
        payload = null;
    }

    public String toString() {
        return ("QueueItem [" + from + ":" + to + "] " + "costs: " + costs + " " + "score: " + score);
    }
}
