package app.label;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A {@link GraphCollector} that builds its subgraph from the selection.
 * <p>
 * This class can be configured with whether the contents of group nodes should
 * be expanded when the graph hierarchy is traversed.
 * </p>
 * @see app.util.LayoutContext
 */
public class SelectionCollector extends GraphCollector {

    // toggles "selection-based hierarchy traversal" mode
    private boolean expandGroups;

    /**
     * Creates a new instance of SelectionCollector that operates on the specified graph.
     * The parent graph is taken from the layout context of <code>graph</code>.
     * @param graph the graph to operate on.
     */
    public SelectionCollector(DiagramGraph graph) {
        // Uses the graph's own layout context.
        this(graph, graph.getLayoutContext());
    }

    /**
     * Creates a new instance of SelectionCollector that operates on the specified graph and layout.
     * The parent graph is taken from <code>layout</code>.
     * @param graph the graph to operate on.
     * @param layout the layout to use.
     * @see DiagramGraph#getLayoutContext()
     */
    public SelectionCollector(DiagramGraph graph, app.util.LayoutContext layout) {
        // The layout's graph must be a DiagramGraph, or the cast throws ClassCastException.
        this(graph,layout,(DiagramGraph)layout.getGraph());
    }

    /**
     * Creates a new instance of SelectionCollector that operates on the specified graph and layout.
     * @param graph the graph to operate on.
     * @param layout the layout to use.
     * @param parent the parent graph.
     */
    public SelectionCollector(DiagramGraph graph, app.util.LayoutContext layout, DiagramGraph parent) {
        super(graph,layout,parent);
    }

    /**
     * Returns whether this instance will process group contents when traversing the
     * graph hierarchy.
     * @return whether this instance will process group contents when traversing the
     * graph hierarchy.
     */
    public boolean isExpandGroups() {
        return this.expandGroups;
    }

    /**
     * Defines whether this instance will process group contents when traversing the
     * graph hierarchy.
     * @param expandGroups a boolean flag defining whether this instance will process group contents when traversing the
     * graph hierarchy.
     */
    public void setExpandGroups(boolean expandGroups) {
        this.expandGroups = expandGroups;
    }

    /**
     * Null means there is no default layout.
     */
    protected app.layout.LayoutAlgorithm createDefaultLayout() {
        return null;
    }

    /**
     *
     * If the selection is empty or there is no hierarchy, no sub graph will be created.
     * Otherwise, all nodes and edges that shall be laid out are collected and
     * passed to the subgraph builder.
     */
    protected void collectNodes() {
        // An empty selection never calls the subgraph builder.
        if (this.selection.isEmpty()) {
            // no elements in selection.
        } else {
            app.label.hierarchy.GroupHierarchy sm = getSourceGraph().getHierarchy();
            // Without a hierarchy nothing is built either.
            if (sm != null) {

                // nodes and edges of the subgraph
                Set nodes = new HashSet();
                Set edges = new HashSet();

                if (this.expandGroups) {
                    // traverse hierarchy of selected nodes.
                    for (Iterator nodeIt = this.selection.iterator(); nodeIt.hasNext();) {
                        // Starts from all children of the selected node's parent, so the
                        // unselected siblings are collected too.
                        app.graph.NodeCursor hNodeCursor = sm.getChildren(sm.getParent((app.graph.Node) nodeIt.next()));
                        while (hNodeCursor.ok()) {
                            // An explicit stack instead of recursion, so deep nesting cannot
                            // overflow the call stack.
                            List hierarchyElements = new ArrayList(); // simple stack
                            hierarchyElements.add(hNodeCursor.node());
                            while(!hierarchyElements.isEmpty()) {
                                app.graph.Node node = (app.graph.Node) hierarchyElements.remove(hierarchyElements.size()-1);
                                // add is false for nodes already seen. Shared siblings and groups
                                // are then expanded only once, even when several selected nodes
                                // have the same parent.
                                if (nodes.add(node)) {
                                    if (sm.isGroupNode(node)) {
                                        for (app.graph.NodeCursor ncit = sm.getChildren(node); ncit.ok(); ncit.next()) {
                                            hierarchyElements.add(ncit.node());
                                        }
                                    }
                                }
                            }
                            hNodeCursor.next();
                        }
                    }
                } else {
                    for (Iterator visibleIt = this.selection.iterator(); visibleIt.hasNext();) {
                        app.graph.Node v = (app.graph.Node) visibleIt.next();
                        // Without expansion only the siblings themselves are taken; the contents
                        // of group nodes are left out.
                        for(app.graph.NodeCursor hc = sm.getChildren(sm.getParent(v)); hc.ok(); hc.next()) {
                            nodes.add(hc.node());
                        }
                    }
                }
                // Drops a null entry in case one was collected, so the builder only gets real
                // nodes.
                nodes.remove(null);

                // find the edges
                for (Iterator nodeIt = nodes.iterator(); nodeIt.hasNext();) {
                    app.graph.Node node = (app.graph.Node) nodeIt.next();
                    for (app.graph.EdgeCursor ec = node.edges(); ec.ok(); ec.next()) {
                        app.graph.Edge edge = ec.edge();
                        // Only edges with both ends in the set are kept. Each such edge is found
                        // from both ends, and the set removes the duplicate.
                        if (nodes.contains(edge.opposite(node))) {
                            edges.add(edge);
                        }
                    }
                }

                // create the subgraph
                this.subgraphBuilder.build(nodes,edges);
            }
        }
    }
}
