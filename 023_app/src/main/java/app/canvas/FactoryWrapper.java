/*
 * Implements Resolver purely by delegation: group and item lookups for nodes and edges come from
 * the ViewManager, while creating and copying Graph state stays with the wrapped resolver. It
 * keeps only these two references, so every result is exactly what its delegate returns.
 */
package app.canvas;

import java.util.Map;

import app.factory.Resolver;
import app.graph.Edge;
import app.graph.Graph;
import app.graph.Node;

/**
  *  Passes state calls through to the inner {@link Resolver} and
  *  node and edge calls to the view manager.
  */
class
FactoryWrapper implements Resolver
{
    private final Resolver innerFactory;
    private final ViewManager viewMgr;
    
    
    FactoryWrapper (ViewManager viewMgr, Resolver innerFactory) {
        this.viewMgr = viewMgr; 
        this.innerFactory = innerFactory;
    }
    
    
    public Node computeGroup (Graph state, Node node) {
        return viewMgr.computeGroup (state, node);
    }
    
    
    public Edge computeItem (
        Graph state, Node sourceNode, Node targetNode, Edge edge
    ) {
        return viewMgr.computeItem (state, sourceNode, targetNode, edge);
     }
    
    
    public Graph createState () {
        return innerFactory.createState();
    }
    
    
    public void copyState (Graph oldState, Graph newState) {
        innerFactory.copyState (oldState, newState);
    }
    
    
    /**
     * Both maps go to the inner resolver exactly as given, untyped.
     */
    public void copyStateMaps (
        Graph g1,
        Graph g2,
        Map map1, Map map2
    ) {
        innerFactory.copyStateMaps (g1, g2, map1, map2);
    }
}
