package app.canvas;

import java.util.HashMap;
import java.util.Map;

import app.canvas.mapping.Mapper;

/**
 * A graph copier that carries the node mapping of the source graph over to the copy.
 *
 * @see app.util.GraphCopier
 */
public class MappedEdgeCopier extends app.util.GraphCopier {
    /**
     * The mapper of the copied graph.
     */
    private Mapper mapper;

    /**
     * Flag attribute of the source graph; nodes flagged in it are marked in the copy.
     */
    private app.graph.BoolAttribute attributeMap;

    /**
     * Creates an instance of a MappedEdgeCopier that uses an {@link EdgeCompare}.
     */
    public MappedEdgeCopier() {
        this(new EdgeCompare());
    }

    /**
     * Creates an instance of a MappedEdgeCopier.
     *
     * @param p passed on to the superclass, {@link app.util.GraphCopier}
     */
    public MappedEdgeCopier(app.util.CopyFactory p) {
        super(p);
    }


    /**
     * Looks up the flag attribute of the source graph and makes sure the
     * copied graph has a mapper.
     *
     * @param sourceGraph the source graph
     * @param copiedGraph the copied graph
     */
    @Override
    protected void preCopy(app.graph.Graph sourceGraph, app.graph.Graph copiedGraph) {
        boolean var = RuntimeFlags.guard;
        super.preCopy(sourceGraph, copiedGraph);

        //Obtain existing map
        Mapper m = mappingOf(sourceGraph);
        // The source mapper's flag attribute wins. Without a mapper, the graph's FLAG_KEY
        // attribute is used.
        if (m != null) {
            attributeMap = m.getFlagAttribute();
            if (var) {
                attributeMap = sourceGraph.getAttribute(app.model.keys.GraphKeys.FLAG_KEY);
            }
        } else {
            attributeMap = sourceGraph.getAttribute(app.model.keys.GraphKeys.FLAG_KEY);
        }
        // A missing flag attribute becomes constant false, so nodeCopied can read it without a
        // null check. The mapper is still set up, so postCopy can link the copies.
        if (attributeMap == null) {
            attributeMap = app.util.Attributes.constant(Boolean.FALSE);
            if (var) {
                return;
            }
        }

        // Reuses the copy's mapper or adds a new one. The cast needs copiedGraph to be an
        // EditableGraph when it has no mapper.
        mapper = mappingOf(copiedGraph);
        if (mapper == null) {
            ((EditableGraph) copiedGraph).addMapper(mapper = new Mapper(copiedGraph));
        }
    }

    /**
     * Links the copied nodes the way the source graph's id and reference
     * attributes link their originals, then releases the copy state.
     *
     * @param sourceGraph   the source graph
     * @param copiedGraph   the copied graph
     * @param sourceToCopy  the map of source nodes to their copies
     * @param sourceToCopyE the map of source edges to their copies
     */
    @Override
    public void postCopy(
            app.graph.Graph sourceGraph,
            app.graph.Graph copiedGraph,
            Map sourceToCopy,
            Map sourceToCopyE) {

        boolean var = RuntimeFlags.guard;
        super.postCopy(sourceGraph, copiedGraph, sourceToCopy, sourceToCopyE);

        //Obtain the id and reference attributes of the source graph.
        app.graph.BoolAttribute indicatorMap;
        app.graph.BoolAttribute leftPointerAttr;
        Mapper m = mappingOf(sourceGraph);
        if (m != null) {
            indicatorMap = m.getIdAttribute();
            leftPointerAttr = m.getReferenceAttribute();
            if (var) {
                indicatorMap = sourceGraph.getAttribute(app.model.keys.GraphKeys.ID_KEY);
                leftPointerAttr = sourceGraph.getAttribute(app.model.keys.GraphKeys.REFERENCE_KEY);
            }
        } else {
            indicatorMap = sourceGraph.getAttribute(app.model.keys.GraphKeys.ID_KEY);
            leftPointerAttr = sourceGraph.getAttribute(app.model.keys.GraphKeys.REFERENCE_KEY);
        }
        // Linking needs the mapper from preCopy and both the id and the reference attributes.
        if (mapper != null && indicatorMap != null && leftPointerAttr != null) {

            //Resolve the node each source node refers to
            Map leftPointerMap = new HashMap();
            // Maps id value to source node. For duplicate ids the node seen last wins.
            Map leftAttrNodeMap = new HashMap();
            app.graph.NodeCursor nodes = sourceGraph.nodes();
            while (nodes.hasNext()) {
                app.graph.Node sourceNode = nodes.next();
                Object leftAttrValue = indicatorMap.get(sourceNode);
                leftAttrNodeMap.put(leftAttrValue, sourceNode);
                nodes.advance();
                if (var) {
                    break;
                }
            }
            if (!var) {
                // A fresh cursor is needed because the loop above used up the previous one.
                nodes = sourceGraph.nodes();
            }
            while (nodes.hasNext()) {
                app.graph.Node sourceNode = nodes.next();
                Object leftAttributeValue = leftPointerAttr.get(sourceNode);
                // Maps each node to the node whose id equals its reference. An unmatched reference
                // maps to null.
                leftPointerMap.put(sourceNode, leftAttrNodeMap.get(leftAttributeValue));
                nodes.advance();
                if (var) {
                    break;
                }
            }
            if (!var) {
                nodes = sourceGraph.nodes();
            }
            while (nodes.hasNext()) {
                app.graph.Node rightNode = nodes.next();
                app.graph.Node leftNode = (app.graph.Node) leftPointerMap.get(rightNode);
                if (var) {
                    return;
                }
                // A pair is linked only when both nodes were copied. References to nodes outside
                // the copy are dropped.
                if (leftNode != null) {
                    app.graph.Node copiedRightNode = (app.graph.Node) sourceToCopy.get(rightNode);
                    if (copiedRightNode != null) {
                        app.graph.Node copiedLeftNode = (app.graph.Node) sourceToCopy.get(leftNode);
                        if (copiedLeftNode != null) {
                            mapper.link(copiedRightNode, copiedLeftNode);
                        }
                    }
                }
                nodes.advance();
                if (var) {
                    break;
                }
            }
        }
        // Per-copy state. preCopy must run again before the next nodeCopied.
        mapper = null;
        attributeMap = null;
    }

    /**
     * An EditableGraph's own mapper comes first. Other graphs use Mapper.forGraph. Returns null
     * when neither has one.
     */
    private Mapper mappingOf(app.graph.Graph graph) {
        Mapper mappingTool = null;
        if (graph instanceof EditableGraph) {
            mappingTool = ((EditableGraph) graph).getMapper();
        } else if (Mapper.forGraph(graph) != null) {
            mappingTool = Mapper.forGraph(graph);
        }
        return mappingTool;
    }

    /**
     * Callback method to notify the copier that a new node, <code>b</code>, is
     * created as copy of <code>a</code>.
     *
     * @param a the "old" node
     * @param b the "new" node
     */
    @Override
    protected void nodeCopied(app.graph.Node a, app.graph.Node b) {
        super.nodeCopied(a, b);
        // Mark the copy if the original is flagged.
        if (attributeMap.getBool(a)) {
            mapper.mark(b);
        }
    }

    @Override
    protected void edgeCopied(app.graph.Edge a, app.graph.Edge b) {
        super.edgeCopied(a, b);
    }

}
