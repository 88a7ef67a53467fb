package layout.partition;

/**
 * Stores a minimum length and the minimum lengths of the first and the last segment.
 */
public class MinimumSegmentLengths {
    /**
     * The setters keep all three values from going negative. The values are independent, so no
     * ordering between them is enforced.
     */
    private double minimumLength;
    private double minimumFirstSegmentLength;
    private double minimumLastSegmentLength;

    public MinimumSegmentLengths() {
        minimumLength = 0.0;
        // Defaults are no overall minimum and 15 for both the first and the last segment. copy()
        // uses them only as a starting point.
        minimumFirstSegmentLength = 15.0;
        minimumLastSegmentLength = 15.0;
    }

    /**
     * Returns the minimum length.
     *
     * @return The minimum length
     */
    public double getMinimumLength() {
        return minimumLength;
    }

    /**
     * Sets the minimum length.
     *
     * @param newLength The new minimum length
     */
    public void setMinimumLength(double newLength) {
        // Only negatives are rejected. Zero is allowed, and NaN passes because every comparison
        // with NaN is false.
        if (newLength < 0)
            throw new IllegalArgumentException();
        minimumLength = newLength;
    }

    /**
     * Returns the minimum length of the first segment.
     *
     * @return The minimum length of the first segment
     * @see #setMinimumFirstSegmentLength(double)
     * @see #getMinimumLastSegmentLength()
     */
    public double getMinimumFirstSegmentLength() {
        return minimumFirstSegmentLength;
    }

    /**
     * Sets the minimum length of the first segment.
     *
     * @param newLength The new minimum length of the first segment
     * @see #getMinimumFirstSegmentLength()
     * @see #setMinimumLastSegmentLength(double)
     */
    public void setMinimumFirstSegmentLength(double newLength) {
        if (newLength < 0)
            throw new IllegalArgumentException("Negative minimum first segment length: " + newLength);
        minimumFirstSegmentLength = newLength;
    }

    /**
     * Returns the minimum length of the last segment.
     *
     * @return The minimum length of the last segment
     * @see #setMinimumLastSegmentLength(double)
     * @see #getMinimumFirstSegmentLength()
     */
    public double getMinimumLastSegmentLength() {
        return minimumLastSegmentLength;
    }

    /**
     * Sets the minimum length of the last segment.
     *
     * @param newLength The new minimum length of the last segment
     * @see #getMinimumLastSegmentLength()
     * @see #setMinimumFirstSegmentLength(double)
     */
    public void setMinimumLastSegmentLength(double newLength) {
        if (newLength < 0)
            throw new IllegalArgumentException("Negative minimum last segment length: " + newLength);
        minimumLastSegmentLength = newLength;
    }

    /**
     * Returns a copy.
     *
     * @return The copy
     */
    public MinimumSegmentLengths copy() {
        // The copy starts from the defaults and overwrites all three values, so it depends only on
        // this object's values. The source values already passed the same checks.
        MinimumSegmentLengths copy = new MinimumSegmentLengths();
        copy.setMinimumFirstSegmentLength(getMinimumFirstSegmentLength());
        copy.setMinimumLastSegmentLength(getMinimumLastSegmentLength());
        copy.setMinimumLength(getMinimumLength());
        return copy;
    }
}
