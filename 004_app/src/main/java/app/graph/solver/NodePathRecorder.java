/*
 * Records the walk of a depth-first search in nodePath: a node when it is discovered, the far end
 * of an edge after it is traversed, and a node again when it finishes. lastNode suppresses an
 * immediate repeat of the same node, so the list shows the path with backtracking but without
 * direct duplicates.
 */
package app.graph.solver;

import app.algo.DepthFirstSearch;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.NodeList;

class NodePathRecorder extends DepthFirstSearch
{
    Node lastNode;

    private final NodeList nodePath;

    NodePathRecorder(LandmarkSearch landmarks, NodeList nodePath)
    {
        this.landmarks = landmarks;
        this.nodePath = nodePath;
    }

    protected void preVisit(Node node, int dir)
    {
        nodePath.add(node);
        lastNode = node;
    }

    protected void postVisit(Node node, int level, int dir)
    {
        if(lastNode != node) nodePath.add(node);
        lastNode = node;
    }

    protected void postTraverse(Edge edge, Node from)
    {
        Node to = edge.opposite(from);
        if(lastNode != to) nodePath.add(to);
        lastNode = to;
    }

    private final LandmarkSearch landmarks;
}
