/*
 * Pairs a graph element with a coordinate and orders entries by that coordinate alone, so entries
 * can be sorted along a sweep axis.
 */
package app.realizer;

import o.graph.GraphElement;
import o.util.Comparisons;

final class SweepEntry implements Comparable {
    final double coordinate;
    final GraphElement node;

    private SweepEntry(double coordinate, GraphElement node) {
        this.coordinate = coordinate;
        this.node = node;
    }

    @Override
    public int compareTo(Object other) {
        // Entries with equal coordinates compare as equal even when their nodes differ.
        return Comparisons.compare(
                this.coordinate, ((SweepEntry) other).coordinate);
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append("SweepEntry{coordinate=")
                .append(this.coordinate)
                .append(", node=")
                .append(this.node)
                .append('}')
                .toString();
    }

    // Accessor constructor for callers outside this class; delegates to the private one.
    SweepEntry(double coordinate, GraphElement node, SweepEntryAccess access) {
        this(coordinate, node);
    }
}
