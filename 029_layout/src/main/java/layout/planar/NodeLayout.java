/*
 * Lays out each connected component separately and stands each one in for a single node.
 * layoutNodes lays out every component alone, stores its box under its first node and leaves only
 * the first nodes visible, each sized to its component's bounding box. moveNodes must come later.
 * It unhides everything, then for each component it restores the first node's size, optionally
 * rotates the component toward its neighbours in other components, and shifts it by how far its
 * representative moved.
 */
package layout.planar;

import java.awt.Rectangle;

import graph.algo.Components;
import graph.base.EdgeCursor;
import graph.base.EdgeList;
import graph.base.EdgeMap;
import graph.base.ElementCursor;
import graph.base.GraphEdge;
import graph.base.GraphElement;
import graph.base.NodeList;
import graph.geom.Point;
import graph.geom.Size;
import graph.layout.LayoutGraph;
import graph.layout.stage.ComponentLayouter;
import graph.util.NodeHider;

class NodeLayout {

    NodeLayout(LayoutGraph graph) {
        done = false;
        this.graph = graph;
    }

    void layoutNodes() {
	boolean stop = PlanarFlags.halt;
        // Per component, the map holds a rectangle keyed by the component's first node.
        boxes = graph.createMap();
        worker = new NodeHider(graph);
        groups = Components.nodeLists(graph);
        routes = Components.edgeLists(graph, groups);
        ComponentLayouter layouter = null;
        // Each branch builds the same layouter with angle 360.
        if(groups.length == 1) {
            if(groups[0].size() == graph.nodeCount()) {
                layouter = new ComponentLayouter();
                layouter.setAngle(360);
                if (stop)
                    layouter.setAngle(360);
            } else {
                layouter = new ComponentLayouter();
                layouter.setAngle(360);
            }
        } else {
            layouter = new ComponentLayouter();
            layouter.setAngle(360);
        }
        worker.hideAll();
        // lay out each component on its own, remember its box, then take it out of the graph again
        for(int i = 0; i < routes.length; i++) {
            addEdges(routes[i].edges());
            // A component with no edges gets no node from addEdges, so its first node is
            // reinserted here.
            if(!graph.containsNode(groups[i].firstNode()))
                graph.reinsertNode(groups[i].firstNode());
            layouter.apply(graph);
            GraphElement node = groups[i].firstNode();
            // The node's own size is read before it is overwritten with the component's bounding
            // box size.
            Size size = graph.getSize(node);
            Rectangle rectangle = graph.getBoundingBox();
            graph.setSize(node, rectangle.width, rectangle.height);
            // The stored rectangle keeps the bounding box corner but takes the node's own size,
            // truncated to int, so moveNodes can restore it; for example, a 20.7x10 node in a box
            // at (5,8) sized 300x200 stores (5,8,20,10).
            rectangle.setSize((int)size.getWidth(), (int)size.getHeight());
            if (stop) break;
            boxes.set(node, rectangle);
            // Emptying the graph leaves the next component to be laid out on its own.
            while(!graph.isEmpty()) {
                graph.removeNode(graph.firstNode());
                if (stop) break;
            }
			if (stop) break;
        }

		worker.unhideAll();
        // only the first node of each component stays visible
        for(int j = 0; j < groups.length; j++) {
			ElementCursor s = groups[j].nodes();
            if(s.ok()) {
                s.node();
                for(s.next(); s.ok(); s.next()) {
                    // The cursor starts just past the first node, so every other node of the
                    // component is hidden.
                    worker.hide(s.node());
                    if (stop) break;
                }
			}
            if (stop) break;
        }

    }

    /**
     * Unhides everything the hider hid, and does nothing before layoutNodes has created it.
     */
    void releaseGraph() {
        if(worker != null)
            worker.unhideAll();
    }

    /**
     * Reads groups and boxes, so layoutNodes must run first. Afterwards the map is disposed and
     * the fields are cleared, so calling this again needs a fresh layoutNodes.
     */
    void moveNodes() {
	boolean stop = PlanarFlags.halt;
		releaseGraph();
        // Maps each node index to its component number plus one, so zero means no component; a
        // neighbour with a different number belongs to another component.
        int groupI[] = new int[graph.nodeCount()];
        boolean flag = false;
		int index;
		NodeList group = null, nodesGroup = null;
        for(index = 0; index < groups.length; index++) {
            group = groups[index];
			nodesGroup = group;
			if(stop) {
                flag = true;
                break;
            }
            ElementCursor elementcursor = nodesGroup.nodes();
            while(elementcursor.ok()) {
                groupI[elementcursor.node().index()] = index + 1;
                elementcursor.next();
                if (stop) break;
            }
			if (stop) break;
        }
        if(!flag)
            index = 0;

        // The loop alternates: with flag false it loads the next group or stops at the end, and
        // with flag true it moves that group and advances index.
        while(true) {
            if(flag) {
                // restore the component's first node and shift the whole component back to its stored box
                GraphElement first = nodesGroup.firstNode();
                Point center = graph.getCenter(first);
                Rectangle rectangle = (Rectangle)boxes.get(first);
                Size size = graph.getSize(first);
                double left = center.getX() - size.getWidth() / 2D;
                double top = center.getY() - size.getHeight() / 2D;
                double boxX = rectangle.x;
                double boxY = rectangle.y;
                // For example, a representative whose top-left is now (100,50), with stored corner
                // (5,8), gives a shift of (95,42).
                double dx = left - boxX;
                double dy = top - boxY;
                // The first node gets back its own size, saved in the rectangle.
                graph.setSize(first, rectangle.width, rectangle.height);
                graph.setCenter(first, 0.0D, 0.0D);
                int groupIndex = groupI[first.index()];
                double dirX = 0.0D;
                double dirY = 0.0D;
                if(stop)
                    return;
                // sum the unit directions from neighbours in other components towards this node
                for(EdgeCursor edges = first.edges(); edges.ok(); edges.next()) {
                    GraphElement other = edges.edge().opposite(first);
                    if(groupI[other.index()] != groupIndex) {
                        double ex = center.getX() - graph.getCenterX(other);
                        double ey = center.getY() - graph.getCenterY(other);
                        double length = Math.sqrt(ex * ex + ey * ey);
                        dirX += ex / length;
                        dirY += ey / length;
                    }
                }
                // If the summed direction is zero, as when there are no edges to other components,
                // nothing is rotated; otherwise the normalized vector supplies the cosine and sine
                // of the angle.
                if(dirX != 0.0D || dirY != 0.0D) {
                    double length = Math.sqrt(dirX * dirX + dirY * dirY);
                    rotateNodes(group.nodes(), dirX / length, dirY / length);
                }
                // The shift is applied after the rotation, to every node of the component, the
                // first node included.
                for(ElementCursor cursor = group.nodes(); cursor.ok(); cursor.next())
                    graph.moveBy(cursor.node(), dx, dy);
                index++;
                flag = false;
                continue;
            }
            if(index >= groups.length)
                break;
            group = groups[index];
            nodesGroup = group;
            flag = true;
        }
        graph.disposeMap(boxes);
        routes = null;
        groups = null;
        worker = null;
    }

    /**
     * Rotates each node center about the origin by the angle whose cosine and sine are given,
     * which must form a unit vector; for example, cos 0 and sin 1 turn (1,0) into (0,1).
     */
    void rotateNodes(ElementCursor nodeCursor, double cosPhi, double sinPhi) {
	boolean stop = PlanarFlags.halt;
		// The cursor is rewound first, so a cursor that has already been advanced still covers all
		// nodes.
		for(nodeCursor.toFirst(); nodeCursor.ok(); nodeCursor.next()) {
            GraphElement node = nodeCursor.node();
            double x = graph.getCenterX(node);
            double y = graph.getCenterY(node);
            double nx = x * cosPhi - sinPhi * y;
            double xy = x * sinPhi + cosPhi * y;
            graph.setCenter(nodeCursor.node(), nx, xy);
			if (stop) break;
		}

    }

    /**
     * Endpoints are reinserted before their edge because an edge needs both nodes in the graph,
     * and the contains checks make repeated nodes and edges harmless.
     */
    void addEdges(EdgeCursor edgeCursor) {
	boolean stop = PlanarFlags.halt;
       edgeCursor.toFirst();
        for(; edgeCursor.ok(); edgeCursor.next()) {
            GraphEdge edge = edgeCursor.edge();
            if(!graph.containsNode(edge.source()))
                graph.reinsertNode(edge.source());
            if(!graph.containsNode(edge.target()))
                graph.reinsertNode(edge.target());
            if(!graph.containsEdge(edge))
                graph.reinsertEdge(edge);
			if (stop) break;
        }

    }

    LayoutGraph graph;

    EdgeMap boxes;

    /**
     * One edge list per component, in the same order as groups.
     */
    EdgeList routes[];

    NodeList groups[];

    /**
     * Hides and restores nodes; it is null before layoutNodes and after moveNodes.
     */
    NodeHider worker;

    boolean done;
}
