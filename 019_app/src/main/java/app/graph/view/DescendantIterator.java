/*
 * Walks the edges below a start node depth first and yields, for each edge, the view node that the
 * helper's map gives for its target. computeNext descends into a target that has edges and is not
 * expanded in the helper. Otherwise it moves to the next sibling edge, climbing back up a level
 * whenever one runs out.
 */
package app.graph.view;

import app.reflect.EdgeModel;
import app.reflect.GraphNode;

final class DescendantIterator extends GraphNodeIterator {
    private final GraphHelper helper;
    
    DescendantIterator(GraphHelper helper, GraphNode node) {
    	super(helper, node);
        this.helper = helper;
        nextItem = firstFrom(node);
    }
    
    EdgeModel firstFrom(GraphNode node) {
        return node.firstEdge();
    }
    
    EdgeModel nextFrom(EdgeModel edge) {
        return edge.nextEdge();
    }
    
    void computeNext() {
        // Each pass climbs one level. The walk ends when the climb reaches firstItem, which leaves
        // node null and valid false.
        while (nextItem == null) {
            // there are no more next siblings
            if (currentItem == firstItem) {
                // we are back where we started
                node = null;
                valid = false;
                return;
            }
            // go up one level and iterate
            nextItem = currentItem;
            currentItem = nextItem.getPeer().previousEdge();
            nextItem = nextFrom(nextItem);
        }
        
        EdgeModel nextEdge = nextItem;
        
        GraphNode targetNode = nextEdge.getTargetNode();
        node = (GraphNode) helper.nodeMap().get(targetNode);
        valid = true;
        
        if (targetNode.degree() > 0
            && !helper.isExpanded(node)) {
            // descend to lower levels
            currentItem = nextItem;
            nextItem = firstFrom(targetNode);
        } else {
            nextItem = nextFrom(nextItem);
        }
    }
}
