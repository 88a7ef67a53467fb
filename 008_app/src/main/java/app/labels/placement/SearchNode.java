/*
 * State of one search node in a shortest path search: its cell, its parent link, the interval and
 * direction it was reached with, its costs and bound, and flags for visited, marked and closed.
 * NodeQueue keeps heapEntry set while the node is queued. The setters for costs and bound reject
 * negative numbers.
 */
package app.labels.placement;

import app.labels.Direction;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search node in shortest path algorithm.
 */
public class SearchNode {

    private Cell cell;

    private SearchNode parent;

    private Interval interval;

    private Direction direction;

    private boolean visited;

    private double costs;

    private double bound;

    /**
     * Shared by reference with any copy made through the copy constructor.
     */
    ArrayList neighbors;

    /**
     * Non-null exactly while a NodeQueue holds this node; NodeQueue.contains tests only this
     * field.
     */
    HeapEntry heapEntry;

    private boolean marked;

    private boolean closed;

    private EdgeInfo edgeInfo;

    private Interval altInterval;

    private Object userData;

    SearchNode link;

    HashMap lookup;

    ArrayList children;

    boolean flagged;


    public SearchNode(Cell cell) {

        this.cell = cell;
    }

    /**
     * Copies field by field and shares the references for neighbors, interval and heapEntry, so a
     * copy of a queued node also counts as queued. altInterval, userData, link, lookup, children
     * and flagged are not copied and start at their defaults.
     */
    public SearchNode(SearchNode other) {
        this(other.cell);
        this.parent = other.parent;
        this.interval = other.interval;
        this.direction = other.direction;
        this.visited = other.visited;
        this.costs = other.costs;
        this.bound = other.bound;
        this.neighbors = other.neighbors;
        this.heapEntry = other.heapEntry;
        this.marked = other.marked;
        this.closed = other.closed;
        this.edgeInfo = other.edgeInfo;
    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("cellRect: ").append(cell.getRect()).append("\n");
        buffer.append("direction: ").append(this.direction).append("\n");
        // A missing interval prints as "-" instead of throwing.
        buffer.append("interval: ").append((interval == null) ? "-"
                : interval.getRange().toString()).append("\n");
        buffer.append("costs: ").append(this.costs).append("\n");

        return buffer.toString();
    }

    public Cell getCell() {
        return this.cell;
    }

    public SearchNode getParent() {
        return this.parent;
    }

    public void setParent(SearchNode parent) {
        this.parent = parent;
    }

    public Interval getInterval() {
        return this.interval;
    }

    public void setInterval(Interval interval) {
        this.interval = interval;
    }

    public Direction getDirection() {
        return this.direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    boolean isVisited() {
        return visited;
    }

    void setVisited(boolean visited) {
        this.visited = visited;
    }

    public double getCosts() {
        return this.costs;
    }

    /**
     * Zero is allowed and any negative value throws, so the stored costs never go below 0.
     */
    public void setCosts(double costs) {

        if (costs < 0) {
            throw new IllegalArgumentException(
                    "Costs must be non-negative: " + costs);
        }

        this.costs = costs;
    }

    public double getBound() {
        return this.bound;
    }

    /**
     * Same rule as setCosts: zero is allowed and negatives throw; the message also says costs.
     */
    public void setBound(double bound) {

        if (bound < 0) {
            throw new IllegalArgumentException(
                    "Costs must be non-negative: " + bound);
        }

        this.bound = bound;
    }

    boolean isMarked() {
        return this.marked;
    }

    void setMarked(boolean marked) {
        this.marked = marked;
    }

    Interval getAltInterval() {
        return this.altInterval;
    }

    void setAltInterval(Interval altInterval) {
        this.altInterval = altInterval;
    }

    boolean isClosed() {
        return closed;
    }

    void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Read and written by NodeValueAccessor, which is how other code attaches data to a node.
     */
    Object getUserData() {
        return userData;
    }

    void setUserData(Object userData) {
        this.userData = userData;
    }

    public EdgeInfo getEdgeInfo() {
        return this.edgeInfo;
    }

    public void setEdgeInfo(EdgeInfo edgeInfo) {
        this.edgeInfo = edgeInfo;
    }
}
