/*
 * Listens to graph building events and applies creation properties gathered while a node or edge
 * element is read. At node start, the element's folder type attribute marks the property map as a
 * folder or group node. At node end, collected ports that have no owner are attached to the node's
 * port list. At edge end, source and target ports are bound to the edge port, or, for inter-edges
 * whose endpoint differs from the real end node, stored in the PathOwner's inter-edge data keyed
 * by that endpoint. Each handler fetches the property map through a class key cached in
 * GraphmlSerializer.
 */
package app.graphml.io;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import o.graph.Edge;
import o.graph.GraphElement;
import app.realizer.LayoutGraph;
import o.realizer.Port;
import o.realizer.hierarchy.PathOwner;
import o.u.i.u.EdgeContext;
import o.u.i.u.ElementEvent;
import o.u.i.u.WriterListener;
import o.u.i.u.i;

class PortAndGroupListener
extends WriterListener {
    private final GraphmlSerializer owner;

    PortAndGroupListener(GraphmlSerializer owner) {
        this.owner = owner;
    }

    public void onNodeStart(ElementEvent event) {
        // The map is looked up under a class key that is resolved once and cached in
        // GraphmlSerializer.propertyMapClass. When the context holds no map, nothing is marked.
        i map = (i)event.getContext().getProperty(GraphmlSerializer.propertyMapClass == null ? (GraphmlSerializer.propertyMapClass = GraphmlSerializer.loadClass("o.u.i.u.i")) : GraphmlSerializer.propertyMapClass);
        if (map != null) {
            // Only the exact values "folder" and "group" set a flag; any other value leaves the
            // map unchanged.
            String value = event.getElement().getAttribute("yfiles.foldertype");
            if ("folder".equals(value)) {
                map.put("y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE", Boolean.TRUE);
                if (!ProcessingFlags.enabled) return;
            }
            if ("group".equals(value)) {
                map.put("y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE", Boolean.TRUE);
            }
        }
    }

    public void onNodeEnd(ElementEvent event) {
        Object nodes;
        Collection collection;
        boolean enabled = ProcessingFlags.enabled;
        EdgeContext context = event.getContext();
        if (context.getGraph() instanceof LayoutGraph) {
            i map = (i)context.getProperty(GraphmlSerializer.propertyMapClass == null ? (GraphmlSerializer.propertyMapClass = GraphmlSerializer.loadClass("o.u.i.u.i")) : GraphmlSerializer.propertyMapClass);
            // Continues only when the map holds a non-empty Collection under NODE_PORTS; a
            // missing, non-collection or empty value does nothing.
            if (map != null && (nodes = map.get("y.io.graphml.input.CreationPropertyKeys.NODE_PORTS")) instanceof Collection && !(collection = (Collection)nodes).isEmpty()) {
                LayoutGraph graph = (LayoutGraph)context.getGraph();
                GraphElement element = (GraphElement)context.getElement();
                for (Port port : (Collection<Port>)collection) {
                    // Ports that already have an owner are skipped, so a port attached elsewhere
                    // is not added to this node's list as well.
                    if (port.getOwner() != null) continue;
                    graph.getPortsOf(element).add(port);
                    if (!enabled) continue;
                    return;
                }
            }
        }
    }

    /**
     * Handles the source port and then the target port. The labeled break leaves only the source
     * block, so the target port is still processed.
     */
    public void onEdgeEnd(ElementEvent event) {
        boolean enabled = ProcessingFlags.enabled;
        EdgeContext context = event.getContext();
        if (context.getGraph() instanceof LayoutGraph) {
            i map = (i)context.getProperty(GraphmlSerializer.propertyMapClass == null ? (GraphmlSerializer.propertyMapClass = GraphmlSerializer.loadClass("o.u.i.u.i")) : GraphmlSerializer.propertyMapClass);
            if (map != null) {
                LayoutGraph graph = (LayoutGraph)context.getGraph();
                Edge edge = (Edge)context.getElement();
                PathOwner pathOwner = graph.getPathOwner();
                Object sourcePort = map.get("y.io.graphml.input.CreationPropertyKeys.SOURCE_PORT");
                sourceHandling:
                if (sourcePort instanceof Port) {
                    // The port is bound directly to the edge port when there is no PathOwner, the
                    // edge is not an inter-edge, or the source endpoint is the edge's own source
                    // node. For example, an inter-edge whose source endpoint is some node other
                    // than its source node takes the inter-edge path instead.
                    if (pathOwner == null || !pathOwner.isInterEdge(edge) || pathOwner.getSourceEndpoint(edge) == edge.getSourceNode()) {
                        ((Port)sourcePort).setSourcePort(graph.getEdgePort(edge));
                        if (!enabled) break sourceHandling;
                    }
                    // inter-edges keep their port per source endpoint in the inter-edge data
                    Map data = (Map)pathOwner.getInterEdgeData(edge).get("HierarchyManager.InterEdgeData.SOURCE_PORT");
                    // The per-endpoint map is created on first use and stored in the inter-edge
                    // data, so ports for different source endpoints of one edge gather in a single
                    // map.
                    if (data == null) {
                        data = new HashMap();
                        pathOwner.getInterEdgeData(edge).put("HierarchyManager.InterEdgeData.SOURCE_PORT", data);
                    }
                    data.put(pathOwner.getSourceEndpoint(edge), sourcePort);
                }
                Object targetPort = map.get("y.io.graphml.input.CreationPropertyKeys.TARGET_PORT");
                if (targetPort instanceof Port) {
                    // Applies the same rule as the source side, using the target endpoint, target
                    // node and the TARGET_PORT keys.
                    if (pathOwner == null || !pathOwner.isInterEdge(edge) || pathOwner.getTargetEndpoint(edge) == edge.getTargetNode()) {
                        ((Port)targetPort).setTargetPort(graph.getEdgePort(edge));
                        if (!enabled) return;
                    }
                    Map data = (Map)pathOwner.getInterEdgeData(edge).get("HierarchyManager.InterEdgeData.TARGET_PORT");
                    if (data == null) {
                        data = new HashMap();
                        pathOwner.getInterEdgeData(edge).put("HierarchyManager.InterEdgeData.TARGET_PORT", data);
                    }
                    data.put(pathOwner.getTargetEndpoint(edge), targetPort);
                }
            }
        }
    }
}
