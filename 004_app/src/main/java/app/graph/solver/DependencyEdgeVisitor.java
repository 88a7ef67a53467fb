/*
 * Turns each visited pair of DependencyEntry objects into an edge in the dependency graph, from
 * the first entry's node to the second's, and skips pairs whose entries share a node.
 */
package app.graph.solver;

import app.geom.PairVisitor;
import app.reflect.Graph;

class DependencyEdgeVisitor implements
    PairVisitor
{
    DependencyEdgeVisitor(
        Graph graph)
    {
        dependencyGraph = graph;
    }

    public void visit
        (Object e1, Object e2)
    {
        DependencyEntry edge1 = (DependencyEntry)e1;
        DependencyEntry edge2 = (DependencyEntry)e2;
        if(edge1.getNode()!=edge2.getNode())
            dependencyGraph.createEdge(edge1.getNode(),
                edge2.getNode());
    }

    private final Graph dependencyGraph;
}
