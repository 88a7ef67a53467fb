package app.editor;

import app.graph.Node;

import java.util.Iterator;

/**
 * Advancer to collect all nodes
 */
final class NodeAdvancer implements Advancer
{
    private final GraphObjectGraph graphObjectGraph;
    private final Iterator nodeIterator;

    /**
     * Creates a new NodeAdvancer instance which will operate working on the specified graph
     */
    NodeAdvancer( GraphObjectGraph graphObjectGraph )
    {
        this.graphObjectGraph = graphObjectGraph;
        // The iterator is taken once here; each advance call resumes from where the last one
        // stopped.
        nodeIterator = graphObjectGraph.graph.getChildNodes(
                GraphObjectGraph.getParentNode( graphObjectGraph )
        );
    }

    /**
     * Advances over the remaining nodes, registering an advancer for each node
     * and group node. Returns true when all nodes are done.
     */
    public boolean advance()
    {
        // false while a group node's advancer is still pending
        boolean valid = true;

        // The loop stops as soon as anything is queued, and the next call continues with the
        // following node.
        while ( nodeIterator.hasNext() && graphObjectGraph.queue.isEmpty() )
        {
            Node node = ( Node ) nodeIterator.next();
            final NodeGraphObject gon = new NodeGraphObject( graphObjectGraph, node );
            // Positions are recorded before adding so that a finished advancer can be removed by
            // index. The group entry sits after the node's entry, so removing it keeps this index
            // valid.
            int newNodeInPos = graphObjectGraph.advancers.size();
            graphObjectGraph.advancers.add( gon );
            if ( graphObjectGraph.graph.isGroupNode( node ) )
            {
                GroupNodeGraphObject gogw = new GroupNodeGraphObject( graphObjectGraph, node );
                int newGroupNodeInPos = graphObjectGraph.advancers.size();
                graphObjectGraph.advancers.add( gogw );
                // Once a group advancer stays pending, valid stays false, so later plain nodes in
                // this call are registered but not advanced.
                valid = false;
                if ( gogw.advance() )
                {
                    graphObjectGraph.advancers.remove( newGroupNodeInPos );
                    valid = true;
                }
            }
            if ( valid )
            {
                if ( gon.advance() )
                {
                    graphObjectGraph.advancers.remove( newNodeInPos );
                }
            }
        }

        // Finished only when every node has been visited and the last group advancer did not stay
        // pending.
        return !nodeIterator.hasNext() && valid;
    }
}
