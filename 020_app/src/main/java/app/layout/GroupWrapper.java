/*
 * Presents a parent NodeInfo2 as a group-style node info. Most queries and all four mutating calls
 * are forwarded to the parent, and the mutating ones cast it to MutableNodeInfo. Style, mode and
 * kind report the group variants, and the owner reference is null. It also keeps up to four
 * Point3D values of its own, one per node type 0 to 3, each created on first request from a
 * NodeLayout's width and height. Setting the center or the swimlane is rejected with
 * UnsupportedOperationException.
 */
package app.layout;

import app.geom.Point3D;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import app.layout.NodeLayout;
import app.layout.NodeRole;

final class GroupWrapper implements MutableNodeInfo {
    final NodeInfo2 parent;
    /**
     * Four-slot cache indexed by node type; it stays null until getOrCreateGroup first runs.
     */
    Point3D[] nodes;

    GroupWrapper(NodeInfo2 parent) {
        this.parent = parent;
    }

    @Override
    public NodeStyle getStyle() {
        return NodeStyle.GROUP;
    }

    @Override
    public ComparableLayoutItem getSwimlane() {
        return parent.getSwimlane();
    }

    @Override
    public NodeOwner getOwnerRef() {
        return null;
    }

    @Override
    public NodeInfo2 getParent() {
        return parent;
    }

    @Override
    public ListCell lookup(Edge edge) {
        // The parent must also be a MutableNodeInfo, or this cast throws ClassCastException; the
        // same applies to register, attach and setIndex.
        return ((MutableNodeInfo) parent).lookup(edge);
    }

    @Override
    public void register(ListCell cell) {
        ((MutableNodeInfo) parent).register(cell);
    }

    @Override
    public NodeRole getMode() {
        return NodeRole.GROUP;
    }

    @Override
    public Point3D getOrCreateGroup(int nodeType, NodeLayout spaceInfo) {
        if (nodes == null) {
            nodes = new Point3D[4];
        }
        // Each slot is built only once, so later calls return the same Point3D even when a
        // different NodeLayout is passed; a nodeType outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException here.
        if (nodes[nodeType] == null) {
            // Example: for type 1 with width 10 and height 4 the stored value is (0, 4, 10), and
            // for type 2 it is (0, 10, 4).
            switch (nodeType) {
                case 0:
                    nodes[nodeType] = new Point3D(0, spaceInfo.getWidth(), 0);
                    break;
                case 1:
                    nodes[nodeType] = new Point3D(0, spaceInfo.getHeight(),
                            spaceInfo.getWidth());
                    break;
                case 2:
                    nodes[nodeType] = new Point3D(0, spaceInfo.getWidth(),
                            spaceInfo.getHeight());
                    break;
                case 3:
                    nodes[nodeType] = new Point3D(0, spaceInfo.getHeight(), 0);
                    break;
            }
        }
        return nodes[nodeType];
    }

    @Override
    public Point3D getGroup(int nodeType) {
        // Unlike getOrCreateGroup, this never allocates; it returns null before any group exists
        // or when the requested slot is unset.
        return nodes == null ? null : nodes[nodeType];
    }

    @Override
    public Edge getEdge() {
        return parent.getEdge();
    }

    @Override
    public Node getRoot() {
        return parent.getRoot();
    }

    @Override
    public ListCell getChildren() {
        return parent.getChildren();
    }

    @Override
    public Object getValue() {
        return parent.getValue();
    }

    @Override
    public Node getCenter() {
        return parent.getCenter();
    }

    @Override
    public void setCenter(Node node) {
        throw new UnsupportedOperationException("group cannot be set");
    }

    @Override
    public BlockList getLanes() {
        return parent.getLanes();
    }

    @Override
    public int getCount() {
        return parent.getCount();
    }

    @Override
    public Node getBase() {
        return parent.getBase();
    }

    @Override
    public int getPosition() {
        return parent.getPosition();
    }

    /**
     * Kind 4 is what LayoutStage.arrangeLanes compares against 0, so wrapped nodes are skipped
     * there.
     */
    @Override
    public byte getKind() {
        return 4;
    }

    @Override
    public int getIndex() {
        return parent.getIndex();
    }

    @Override
    public void attach(Block block) {
        ((MutableNodeInfo) parent).attach(block);
    }

    @Override
    public void setIndex(int index) {
        ((MutableNodeInfo) parent).setIndex(index);
    }

    @Override
    public void setSwimlane(ComparableLayoutItem swimlane) {
        throw new UnsupportedOperationException("swimlane cannot be set");
    }
}
