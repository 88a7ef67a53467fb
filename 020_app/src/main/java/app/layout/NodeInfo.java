/*
 * Holds one node, the layout data that nodeMap had for it at construction, and its first and last
 * edges as read then. It also holds a pending port edge that starts as null and can be set only
 * through assignPendingPort. Package code creates instances through the constructor that takes an
 * access token.
 */
package app.layout;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeMap;

class NodeInfo {

    private final Node node;

    private final NodeMap nodeMap;

    private final Edge firstPort, lastPort;

    private final LayoutData layoutInfo;

    private Edge pendingPort;

    /**
     * The map value must be a LayoutData for this cast to work. firstPort and lastPort are fixed
     * here, so later edge changes on the node do not show up in them.
     */
    private NodeInfo(Node node, NodeMap nodeMap) {
        super();
        this.node = node;
        this.layoutInfo = (LayoutData) nodeMap.get(node);
        this.nodeMap = nodeMap;

        this.firstPort = node.firstEdge();
        this.lastPort = node.lastEdge();
    }

    private void setPendingPort(Edge pendingPort) {
        this.pendingPort = pendingPort;
    }

    /**
     * @return Returns the nodeMap.
     */
    public NodeMap getNodeMap() {
        return nodeMap;
    }

    /**
     * @return Returns the node.
     */
    public Node getNode() {
        return node;
    }

    /**
     * @return Returns the layoutInfo.
     */
    public LayoutData getLayoutInfo() {
        return layoutInfo;
    }

    /**
     * @return Returns the firstPort.
     */
    public Edge getFirstPort() {
        return firstPort;
    }

    /**
     * @return Returns the lastPort.
     */
    public Edge getLastPort() {
        return lastPort;
    }

    /**
     * @return Returns the pendingPort.
     */
    public Edge getPendingPort() {
        return pendingPort;
    }

    NodeInfo(Node node, NodeMap nodeMap, NodeInfoAccess access) {
        this(node, nodeMap);
    }

    /**
     * Static entry point that lets package code set the private pending port, which is null until
     * this is called.
     */
    static void assignPendingPort(NodeInfo nodeInfo, Edge pendingClone) {
        nodeInfo.setPendingPort(pendingClone);
    }
}
