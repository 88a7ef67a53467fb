/*
 * Links a source diagram graph to a target graph through four lookup tables: nodes and label
 * edges, each in a forward and a reverse direction. putNode and putLabel write both directions
 * together, so a copy can be traced back to its original. realize copies a chosen subset of nodes
 * and edges from the source into the target, using a MappingCopyFactory built over this object.
 * clear empties all four tables at once.
 */
package app.overview;

import Z.graph.Edge;
import Z.graph.Node;
import Z.util.CopyFactory;
import Z.util.CursorFactory;
import Z.util.PartialGraphRealizer;

import java.util.Collection;

final class GraphMappings {

  final DiagramGraph sourceGraph;
  final CopyFactory factory;
  final DiagramGraph targetGraph;
  private final ObjectMapping forwardLabels;
  private final ObjectMapping forwardNodes;
  private final ObjectMapping reverseLabels;
  private final ObjectMapping reverseNodes;

  GraphMappings(final DiagramGraph sourceGraph, final CopyFactory factory, final DiagramGraph targetGraph) {
    this.sourceGraph = sourceGraph;
    this.factory = factory;
    this.targetGraph = targetGraph;
    this.forwardLabels = new ObjectMapping();
    this.forwardNodes = new ObjectMapping();
    this.reverseLabels = new ObjectMapping();
    this.reverseNodes = new ObjectMapping();
  }

  Node mapNodeReverse(final Node node) {
    return (Node) this.reverseNodes.get(node);
  }

  Node mapNodeForward(final Node node) {
    return (Node) this.forwardNodes.get(node);
  }

  Edge mapLabelReverse(final Edge label) {
    return (Edge) this.reverseLabels.get(label);
  }

  Edge mapLabelForward(final Edge label) {
    return (Edge) this.forwardLabels.get(label);
  }

  /**
   * Each call builds a fresh MappingCopyFactory over this object and hands the collections over as
   * node and edge cursors.
   */
  void realize(final Collection nodes, final Collection edges) {
    new PartialGraphRealizer(this.createFactory()).realize(this.sourceGraph, CursorFactory.nodesOf(nodes), CursorFactory.edgesOf(edges), this.targetGraph);
  }

  /**
   * Clears all four tables together, so neither direction keeps pairs the other has dropped.
   */
  void clear() {
    this.forwardLabels.clear();
    this.forwardNodes.clear();
    this.reverseLabels.clear();
    this.reverseNodes.clear();
  }

  /**
   * Both tables are written in one step. Remapping an original to a new copy adds a new reverse
   * entry without removing the one for the previous copy.
   */
  void putNode(final Node original, final Node mapped) {
    this.forwardNodes.put(original, mapped);
    this.reverseNodes.put(mapped, original);
  }

  void putLabel(final Edge original, final Edge mapped) {
    this.forwardLabels.put(original, mapped);
    this.reverseLabels.put(mapped, original);
  }

  CopyFactory createFactory() {
    return new MappingCopyFactory(this);
  }
}
