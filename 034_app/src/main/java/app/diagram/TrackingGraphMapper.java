/*
 * A copy factory that hands all copying to another factory and records the results in maps and a
 * list passed in by the caller. Each copied node is mapped both ways between copy and original.
 * Each copied edge is mapped back to its original and appended to the added-edge list. Graph
 * creation and the pre- and post-copy hooks pass straight through, and the caller reads the shared
 * maps after copying.
 */
package app.diagram;

import g.graph.Edge;
import g.graph.EdgeList;
import g.graph.Graph;
import g.graph.Node;
import g.util.CopyFactory;

import java.util.Map;

class TrackingGraphMapper
  implements CopyFactory
{
  private CopyFactory delegate;
  private Map copyToOriginal;
  private Map originalToCopy;
  private Map edgeToOriginal;
  private EdgeList addedEdges;

  TrackingGraphMapper(CopyFactory delegate, EdgeList addedEdges, Map copyToOriginal, Map originalToCopy, Map edgeToOriginal)
  {
    this.delegate = delegate;
    this.copyToOriginal = copyToOriginal;
    this.originalToCopy = originalToCopy;
    this.edgeToOriginal = edgeToOriginal;
    this.addedEdges = addedEdges;
  }

  public Edge copyEdge(Graph target, Node source, Node sink, Edge edge)
  {
    // Recording happens only after the delegate returns, so an exception from the delegate leaves
    // the maps and list untouched.
    Edge copy = this.delegate.copyEdge(target, source, sink, edge);
    this.edgeToOriginal.put(copy, edge);
    this.addedEdges.add(copy);
    return copy;
  }

  public Node copyNode(Graph target, Node node)
  {
    // If a node is copied twice, originalToCopy keeps only the later copy, while both copies stay
    // in copyToOriginal.
    Node copy = this.delegate.copyNode(target, node);
    this.copyToOriginal.put(copy, node);
    this.originalToCopy.put(node, copy);
    return copy;
  }

  public Graph createGraph()
  {
    return this.delegate.createGraph();
  }

  public void postCopyGraphData(Graph source, Graph target, Map nodeMap, Map edgeMap)
  {
    this.delegate.postCopyGraphData(source, target, nodeMap, edgeMap);
  }

  public void preCopyGraphData(Graph source, Graph target)
  {
    this.delegate.preCopyGraphData(source, target);
  }
}
