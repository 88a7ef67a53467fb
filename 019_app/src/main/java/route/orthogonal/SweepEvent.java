package route.orthogonal;

/**
 * An event along the sweep line.
 */
class SweepEvent implements Comparable {

    /** Sweep position. */
    private double position;

    /** Event kind marking the start of an interval. */
    static final byte START = 0x0;

    /** Event kind marking the end of an interval. */
    static final byte END = 0x1;

    /** Type of this event, {@link #START} or {@link #END}. */
    private byte kind;

    /** The associated unit. */
    private SweepUnit owner;

    /**
     * Constructs an event.
     * 
     * @param position
     *            the position along the sweep line
     * @param kind
     *            the type of this event
     * @param owner
     *            the associated unit
     */
    SweepEvent(double position, byte kind, SweepUnit owner) {
        this.position = position;
        this.kind = kind;
        this.owner = owner;
    }

    boolean isStart() {
        return kind == START;
    }

    /**
     * Only the position is compared. A start and an end at the same position compare as equal, so
     * their order after sorting depends on the sort.
     */
    public int compareTo(Object e) {
        SweepEvent other = (SweepEvent) e;

        /* compare positions */
        if (position < other.position) {
            return -1;
        }
        if (position > other.position) {
            return 1;
        }

        return 0;
    }

    static double positionOf(SweepEvent event) {
        return event.position;
    }

    static SweepUnit ownerOf(SweepEvent event) {
        return event.owner;
    }
}
