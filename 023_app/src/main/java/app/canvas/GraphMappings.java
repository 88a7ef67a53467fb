/*
 * Keeps two-way lookups between items of a source graph and their copies in a target graph, and
 * copies chosen nodes and edges from one graph to the other. Each put method writes the
 * original-to-copy pair into a forward map and the copy-to-original pair into a reverse map, so
 * either side can be looked up, and clear empties all four maps together. realize runs a
 * SubgraphCopier whose resolver is a DelegatingResolver wrapping this object.
 */
package app.canvas;

import java.util.Collection;

import H.base.Edge;
import H.base.Node;
import H.util.CursorFactory;
import H.util.Resolver;
import H.util.SubgraphCopier;

final class GraphMappings {
   final RenderContext graph;
   final Resolver realizerFactory;
   final RenderContext targetGraph;
   private final ObjectMap nodeMap;
   private final ObjectMap edgeMap;
   private final ObjectMap reverseNodeMap;
   private final ObjectMap reverseEdgeMap;

   GraphMappings(RenderContext source, Resolver factory, RenderContext target) {
      this.graph = source;
      this.realizerFactory = factory;
      this.targetGraph = target;
      this.nodeMap = new ObjectMap();
      this.edgeMap = new ObjectMap();
      this.reverseNodeMap = new ObjectMap();
      this.reverseEdgeMap = new ObjectMap();
   }

   Node getReverseEdge(Node key) {
      return (Node)this.reverseEdgeMap.get(key);
   }

   Node getEdge(Node key) {
      return (Node)this.edgeMap.get(key);
   }

   Edge getReverseNode(Edge key) {
      return (Edge)this.reverseNodeMap.get(key);
   }

   Edge getNode(Edge key) {
      return (Edge)this.nodeMap.get(key);
   }

   void realize(Collection nodes, Collection edges) {
      (new SubgraphCopier(this.createRealizer())).copy(this.graph, CursorFactory.nodeCursor(nodes), CursorFactory.edgeCursor(edges), this.targetGraph);
   }

   void clear() {
      this.nodeMap.clear();
      this.edgeMap.clear();
      this.reverseNodeMap.clear();
      this.reverseEdgeMap.clear();
   }

   /**
    * The forward and reverse maps must be written together; writing only one would leave getEdge
    * and getReverseEdge disagreeing.
    */
   void putEdge(Node original, Node copy) {
      this.edgeMap.put(original, copy);
      this.reverseEdgeMap.put(copy, original);
   }

   void putNode(Edge original, Edge copy) {
      this.nodeMap.put(original, copy);
      this.reverseNodeMap.put(copy, original);
   }

   Resolver createRealizer() {
      return new DelegatingResolver(this);
   }
}
