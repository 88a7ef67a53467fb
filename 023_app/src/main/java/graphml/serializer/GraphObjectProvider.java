/*
 * Adapts a GraphHierarchy to the F interface for the GraphML writer. Group status, children,
 * parents and common parents come straight from the hierarchy. getGraphNode reports the anchor
 * node of the graph given at construction, which is the root graph when only a hierarchy is
 * passed. Edge and graph queries choose between a node's inner graph and the context graph, and
 * inter-edges are reported with their real endpoints.
 */
package graphml.serializer;

import H.canvas.hierarchy.GraphHierarchy;
import H.graph.Edge;
import H.graph.EdgeList;
import H.graph.Graph;
import H.graph.Node;
import H.graph.NodeList;
import H.o.H.y.F;
import H.o.H.y.GraphMLWriteContext;

import java.util.Iterator;

/**
 * Provides the structure of a graph hierarchy for serialization purposes.
 */
public class GraphObjectProvider implements F {
  private GraphHierarchy graphHelper;
  private Graph elementRef;

  public GraphObjectProvider(GraphHierarchy graphHelper) {
    this(graphHelper, graphHelper.getRootGraph());
  }

  public GraphObjectProvider(GraphHierarchy graphHelper, Graph elementRef) {
    this.graphHelper = graphHelper;
    this.elementRef = elementRef;
  }

  public boolean isGroupNode(GraphMLWriteContext context, Node node) {
    return graphHelper.isGroupNode(node);
  }

  public NodeList getChildren(GraphMLWriteContext context, Node node) {
    return new NodeList(graphHelper.getChildren(node));
  }

  public Node getGraphNode(GraphMLWriteContext context) {
    return graphHelper.getAnchorNode(elementRef);
  }

  public Node getParentNode(GraphMLWriteContext context, Node graphNode) {
    return graphHelper.getParentNode(graphNode);
  }

  public Node getCommonParent(GraphMLWriteContext context, Node source, Node target) {
    // The hierarchy takes a list, so the two endpoints are wrapped in a two-element NodeList.
    NodeList pair = new NodeList();
    pair.add(source);
    pair.add(target);
    return graphHelper.getCommonParent(pair);
  }

  public EdgeList getEdges(GraphMLWriteContext context, Graph elementReference) {
    // The hierarchy is looked up for the graph passed in, not taken from the field.
    GraphHierarchy graphHelper = GraphHierarchy.forGraph(elementReference);
    // With more than two objects on the writer's stack, the second element in iteration order is
    // cast to Node. Its graph's edges are returned only if that node has an inner graph; otherwise
    // the result is empty. A shorter stack returns every edge of the context graph.
    if (context.getObjectStack().size() > 2) {
      Iterator iter = context.getObjectStack().iterator();
      iter.next();
      Node graphNode = (Node) iter.next();
      if(graphHelper.hasInnerGraph(graphNode)) {
        return new EdgeList(elementReference.edges());
      } else {
        return new EdgeList();
      }
    } else {
      return new EdgeList(context.getGraph().edges());
    }
  }

  public Graph getGraph(GraphMLWriteContext context, Node graphNode) {
    if (graphHelper.hasInnerGraph(graphNode)) {
      return graphHelper.getInnerGraph(graphNode);
    } else {
      return context.getGraph();
    }
  }

  public Node getSource(GraphMLWriteContext context, Edge graphEdge) {
    // Inter-edges are reported with their real endpoints from the hierarchy; other edges keep
    // their own source and target.
    if(graphHelper.isInterEdge(graphEdge)) {
      return graphHelper.getRealSource(graphEdge);
    } else {
      return graphEdge.source();
    }
  }

  public Node getTarget(GraphMLWriteContext context, Edge graphEdge) {
    if(graphHelper.isInterEdge(graphEdge)) {
      return graphHelper.getRealTarget(graphEdge);
    } else {
      return graphEdge.target();
    }
  }
}
