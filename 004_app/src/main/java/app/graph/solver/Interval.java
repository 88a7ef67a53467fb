package app.graph.solver;

import app.geom.Rect;

/**
 * A one-dimensional numeric interval with endpoints always stored ordered
 * (min <= max). Provides containment, overlap, distance, hull and
 * intersection queries.
 */
public class Interval {

    private final double min;

    private final double max;

    /**
     * Endpoints are reordered, so new Interval(5, 2) is [2, 5]; equal arguments give a zero-length
     * interval.
     */
    public Interval(double a, double b) {
        min = Math.min(a, b);
        max = Math.max(a, b);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getCenter() {
        return 0.5 * (min + max);
    }

    public boolean containsValue(double d) {
        return d >= min && d <= max;
    }

    public double getLength() {
        return max - min;
    }

    /**
     * Whether the two intervals overlap (closed). Touching endpoints count as overlap.
     */
    public boolean overlaps(Interval i) {
        return overlapsWithin(i, 0);
    }

    public boolean overlapsWithin(Interval i, double eps) {
        // The two intervals must share at least eps. With eps 0.5, [0, 2] and [1.5, 3] pass, but
        // [0, 2] and [1.8, 3] fail. A negative eps instead accepts gaps up to its size.
        return min + eps <= i.max && max - eps >= i.min;
    }

    /**
     * Distance from this interval to a single value (0 if the value lies inside [min, max]).
     */
    public double distanceToValue(double d) {
        if (d < min) {
            return min - d;
        }
        if (d > max) {
            return d - max;
        }
        return 0;
    }

    /**
     * Gap between two disjoint intervals (0 if they touch or overlap).
     */
    public double gapTo(Interval i) {
        if (max < i.min) {
            return i.min - max;
        }
        if (min > i.max) {
            return min - i.max;
        }
        return 0;
    }

    /**
     * Whether this interval lies within the other (within a tiny tolerance).
     */
    public boolean containsInterval(Interval i) {
        return containsIntervalWithin(i, 1e-6);
    }

    public boolean containsIntervalWithin(Interval i, double eps) {
        // Tests whether this interval lies inside i, with i widened by eps on both sides.
        return i.min - eps <= min && i.max + eps >= max;
    }

    /**
     * Clamps a value into [min, max].
     */
    public double clamp(double d) {
        if (d < min) {
            return min;
        }
        if (d > max) {
            return max;
        }
        return d;
    }

    /**
     * Whether this interval lies entirely before (to the left/below) the other.
     */
    public boolean endsBefore(Interval i) {
        return max < i.min;
    }

    /**
     * Whether this interval lies entirely after (to the right/above) the other.
     */
    public boolean startsAfter(Interval i) {
        return min > i.max;
    }

    public String toString() {
        return new StringBuffer().append("[").append(min).append(", ").append(max).append("]").toString();
    }

    public boolean nearlyEquals(Interval i) {
        return nearlyEqualsWithin(i, 1e-6);
    }

    public boolean nearlyEqualsWithin(Interval i, double eps) {
        // The comparison is strict, so an endpoint difference of exactly eps is not nearly equal.
        return Math.abs(min - i.min) < eps && Math.abs(max - i.max) < eps;
    }

    /**
     * Returns the intersection of two intervals, or null if they are disjoint.
     */
    public static Interval intersection(Interval a, Interval b) {
        // Touching intervals count as overlapping, so [0, 1] and [1, 2] yield the zero-length
        // interval [1, 1].
        if (!a.overlaps(b)) {
            return null;
        }
        return new Interval(Math.max(a.min, b.min), Math.min(a.max, b.max));
    }

    /**
     * Returns the smallest interval containing both intervals.
     */
    public static Interval hull(Interval a, Interval b) {
        return new Interval(Math.min(a.min, b.min), Math.max(a.max, b.max));
    }

    /**
     * Returns the smallest interval containing the interval and the value.
     */
    public static Interval hullWithValue(Interval iv, double d) {
        return new Interval(Math.min(iv.min, d), Math.max(iv.max, d));
    }

    /**
     * Returns the interval between the two intervals (the gap/span covering what lies between them),
     * or null if they overlap. Unlike {@link #intersection}, disjoint intervals yield a real span.
     */
    public static Interval commonRange(Interval a, Interval b) {
        // s is the smaller upper end and e the larger lower end. [0, 1] and [3, 4] give [1, 3];
        // touching [0, 1] and [1, 2] give [1, 1]; [0, 2] and [1, 3] give null.
        double s = Math.min(a.max, b.max);
        double e = Math.max(a.min, b.min);
        if (s > e) {
            return null;
        }
        return new Interval(s, e);
    }

    /**
     * Returns the rectangle whose x extent is a and y extent is b.
     */
    public static Rect toRectangle(Interval a, Interval b) {
        // The rectangle's origin is the two lower ends; its size is the two lengths.
        return new Rect(a.min, b.min, a.getLength(), b.getLength());
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if ((o == null) || (getClass() != o.getClass())) {
            return false;
        } else {
            Interval i = (Interval)o;

            // Equality compares bit patterns when values are neither less nor greater. NaN equals
            // NaN, and 0.0 differs from -0.0.
            return (compareDoubles(i.max, max) == 0 && compareDoubles(i.min, min) == 0);
        }
    }

    public int hashCode() {
        int i = 0;
        long l;

        // -0.0 == +0.0 holds in Java, so both zeros hash as 0L. That agrees with equals, because
        // unequal objects may share a hash.
        l = (min != +0.0d) ? Double.doubleToLongBits(min) : 0L;

        i = (int)(l ^ (l >>> 32));

        l = (max != +0.0d) ? Double.doubleToLongBits(max) : 0L;

        i = 31 * i + (int)(l ^ (l >>> 32));

        return i;
    }

    private static int compareDoubles(double x, double y) {
        if (x > y) {
            return 1;
        }
        if (x < y) {
            return -1;
        }
        // consider NaNs for this order
        long ix = Double.doubleToLongBits(x);
        long iy = Double.doubleToLongBits(y);

        // This is reached only for equal values or NaN. -0.0 has the sign bit set, so it orders
        // below 0.0.
        return (ix == iy) ? 0 : (ix > iy) ? 1 : -1;
    }
}
