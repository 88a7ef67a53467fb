/*
 * Accumulates, for one node and an attached data object, the smallest and largest recorded index
 * and the smallest recorded value.
 */
package app.layout;

import app.graph.Node;

class RangeStats {
    private final Node node;
    private final Object data;
    private int minIndex;
    private int maxIndex;
    private double minValue;


    RangeStats(Node node, Object data) {
        // Before anything is recorded, the minimum index is above the maximum and the minimum
        // value is Double.MAX_VALUE, so an empty range can be detected.
        minIndex = Integer.MAX_VALUE;
        maxIndex = Integer.MIN_VALUE;
        minValue = Double.MAX_VALUE;
        this.node = node;
        this.data = data;
    }

    void recordIndex(int value) {
        minIndex = Math.min(minIndex, value);
        maxIndex = Math.max(maxIndex, value);
    }

    void recordValue(double value) {
        minValue = Math.min(minValue, value);
    }

    public double getMinValue() {
        return minValue;
    }

    public Object getData() {
        return data;
    }

    public Node getNode() {
        return node;
    }

    public int getMinIndex() {
        return minIndex;
    }

    public int getMaxIndex() {
        return maxIndex;
    }
}
