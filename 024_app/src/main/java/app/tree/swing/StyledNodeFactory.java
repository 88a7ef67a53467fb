/*
 * Builds graphs and nodes for a tree view. Each new node gets a multi-variant render flags object
 * that holds a copy of the leaf template at index 0 and a copy of the group template at index 1.
 * The group copy is made current when the payload is a BaseGraph. A new graph also takes over
 * attachments, decorations, tags and node and edge defaults from a graph given as its payload.
 */
package app.tree.swing;

import app.graph.BaseGraph;
import app.graph.GraphAttachment;
import app.graph.Node;
import app.graphview.Decoration;
import app.graphview.Graph;
import app.graphview.GraphFactory;
import app.graphview.GraphTag;
import app.graphview.MultiRenderFlags;
import app.graphview.RenderFlags;

import java.awt.Color;
import java.util.Iterator;

/**
 * Creates graphs and nodes whose render flags switch between a leaf style and
 * a group style; graphs as payload get the group style.
 *
 */
public class StyledNodeFactory extends GraphFactory {

    public StyledNodeFactory() {
        super();
        initStyles();
    }

    public BaseGraph createGraph(Object payload) {
        Graph replicaTree = (Graph) super.createGraph(payload);
        populateGraph(replicaTree, payload);
        return replicaTree;
    }

    // Copies attachments, decorations, tags and defaults from the source graph.
    protected void populateGraph(Graph dst, Object source) {
        Graph graph;
        Iterator it;

        // Attachments are read from any BaseGraph, while the other properties need a Graph; a
        // payload that is neither leaves dst as the base factory created it.
        if (source instanceof BaseGraph) {
            BaseGraph tree = (BaseGraph) source;

            for (it = tree.attachments(); it.hasNext(); ) {
                GraphAttachment attachment = (GraphAttachment) it.next();
                dst.addAttachment(attachment);
            }
        }

        if (source instanceof Graph) {
            graph = (Graph) source;

            for (it = graph.decorations(); it.hasNext(); ) {
                Decoration item = (Decoration) it.next();
                dst.addDecoration(item);
            }

            for (it = graph.tags(); it.hasNext(); ) {
                GraphTag tag = (GraphTag) it.next();
                dst.addTag(tag);
            }

            dst.setNodeDefaults(graph.getNodeDefaults());
            dst.setEdgeDefaults(graph.getEdgeDefaults());
        }
    }


    public Node wrapNode(BaseGraph parent, Object value) {
        RenderFlags style = styleFor(value);
        return ((Graph) parent).createNode(style);
    }

    /**
     * Example: a BaseGraph value makes the group copy current. With simpleStyle false, the
     * default, only that one copy is returned, so the node cannot switch variants later. With
     * simpleStyle true, the whole multi-variant object is returned.
     */
    public RenderFlags styleFor(Object value) {
        MultiRenderFlags baseStyle = new TreeNodeRenderFlags();

        RenderFlags leafStyle =
                getLeafStyle().createCopy();
        baseStyle.addRenderFlags(leafStyle);

        RenderFlags groupStyle =
                getGroupStyle().createCopy();
        baseStyle.addRenderFlags(groupStyle);
        baseStyle.setCurrentRenderFlags(
                (value instanceof BaseGraph) ? groupStyle : leafStyle);
        RenderFlags ret = baseStyle;
        if (!simpleStyle) {
            ret = baseStyle.getCurrentRenderFlags();
        }
        return ret;
    }

    /**
     * The two default templates share size, fill colour and shape type and differ only in folder
     * style.
     */
    void initStyles() {
        ShapeRenderFlags s = new ShapeRenderFlags();

        s.setSize(100.0, 60.0);
        s.setFillColor(new Color(248, 236, 201));
        s.setShapeType((byte) 0x6);
        s.setFolderStyle(false);

        leafStyle = s;

        s = new ShapeRenderFlags();

        s.setSize(100.0, 60.0);
        s.setFillColor(new Color(248, 236, 201));
        s.setShapeType((byte) 0x6);
        s.setFolderStyle(true);

        groupStyle = s;
    }

    /**
     * The given object becomes the template that styleFor copies for every later node; a null
     * template makes styleFor throw NullPointerException.
     */
    public void setLeafStyle(RenderFlags cs) {
        leafStyle = cs;
    }

    public void setGroupStyle(RenderFlags cs) {
        groupStyle = cs;
    }

    public RenderFlags getLeafStyle() {
        return leafStyle;
    }

    public RenderFlags getGroupStyle() {
        return groupStyle;
    }

    public void setSimpleStyle(boolean value) {
        simpleStyle = value;
    }

    public boolean getSimpleStyle() {
        return simpleStyle;
    }

    private RenderFlags leafStyle;
    private RenderFlags groupStyle;
    private boolean simpleStyle;

}
