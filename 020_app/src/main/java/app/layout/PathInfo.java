/*
 * Pairs a node with its segment data and forwards flag and order queries to that data.
 */
package app.layout;

import app.graph.Node;

class PathInfo {
    Node node;
    SegmentData info;

    PathInfo(Node node, SegmentData info) {
        this.node = node;
        this.info = info;
    }

    byte getFlag() {
        return info.getFlag();
    }

    int getOrder() {
        return info.getOrder();
    }
}
