/*
 * Adds, removes and creates node and edge labels on behalf of a LabelModel, which it returns as
 * its context. Each operation looks up the per-node Diagnostics collection or the per-edge
 * EdgeTarget in the model and delegates to it. Add and remove accept only NodeLabel and EdgeLabel
 * instances and throw IllegalArgumentException for any other label type. The create methods build
 * a label from the collection, place it at the given location and attach a model computed from a
 * placement or style object.
 */
package app.ports;

import java.awt.Insets;

class NodeLabelHandler implements T.layout.LabelOwner {
    private final LabelModel owner;

    private NodeLabelHandler(LabelModel model) {
        owner = model;
    }

    public T.layout.Context getContext() {
        return owner;
    }

    public void addNodeLabel(T.graph.NodeEvent node, T.layout.NodeLabelSpec label) {
        if (!(label instanceof NodeLabel))
            throw new IllegalArgumentException(label + " is not instance of y.view.NodeLabel");
        NodeLabel nodeLabel = (NodeLabel) label;
        // The label's current collection is searched by identity, and a label already listed there
        // is refused.
        Diagnostics labels = nodeLabel.getLayouts();
        if (labels != null) {
            for (int i = 0, n = labels.labelCount(); i < n; i++) {
                if (labels.getLabel(i) == nodeLabel)
                    throw new IllegalArgumentException("NodeLabelLayout already added!");
            }
        }
        // This is reached only when the label reports no collection or is not listed in the one it
        // reports.
        labels = ((LabelModel) getContext()).nodeLabelsFor(node);
        labels.add(nodeLabel);
    }

    public void removeNodeLabel(T.graph.NodeEvent node, T.layout.NodeLabelSpec label) {
        if (!(label instanceof NodeLabel))
            throw new IllegalArgumentException(label + " is not instance of y.view.NodeLabel");

        Diagnostics labels = ((LabelModel) getContext()).nodeLabelsFor(node);
        labels.remove((NodeLabel) label);
    }

    public T.layout.NodeLabelSpec createNodeLabel(T.graph.NodeEvent node, T.geometry.Location loc) {
        // Each created label gets a fresh DefaultPlacement.
        return createNodeLabel(node, loc, new T.layout.DefaultPlacement());
    }

    public T.layout.NodeLabelSpec createNodeLabel(T.graph.NodeEvent node, T.geometry.Location loc,
            T.layout.Placement labelConfig) {

        LabelModel model = ((LabelModel) getContext());

        NodeLabel result = model.nodeLabelsFor(node).createLabel();
        result.setPlacement((byte) 4);
        result.setInsets(new Insets(0, 0, 0, 0));
        result.setLocation(loc.getX(), loc.getY());
        // The placement computes the label's model parameter from the location and the node's
        // state, and both the placement and the parameter are stored on the label.
        result.setModel(labelConfig, labelConfig.compute(loc, model.nodeStateOf(node)));
        return result;
    }

    public void addEdgeLabel(T.graph.EdgeEvent edge, T.layout.EdgeLabelSpec label) {
        if (!(label instanceof EdgeLabel))
            throw new IllegalArgumentException(label + " is not instance of y.view.EdgeLabel");
        EdgeLabel edgeLabel = (EdgeLabel) label;
        EdgeTarget targets = edgeLabel.getTargets();
        if (targets != null) {
            for (int i = 0, n = targets.labelCount(); i < n; i++) {
                if (targets.getLabel(i) == edgeLabel)
                    throw new IllegalArgumentException("EdgeLabelLayout already added!");
            }
        }
        targets = ((LabelModel) getContext()).edgeTargetFor(edge);
        targets.addLabel(edgeLabel);
    }

    public void removeEdgeLabel(T.graph.EdgeEvent edge, T.layout.EdgeLabelSpec label) {
        if (!(label instanceof EdgeLabel))
            throw new IllegalArgumentException(label + " is not instance of y.view.EdgeLabel");

        EdgeTarget targets = ((LabelModel) getContext()).edgeTargetFor(edge);
        targets.removeLabel((EdgeLabel) label);
    }

    public T.layout.EdgeLabelSpec createEdgeLabel(T.graph.EdgeEvent edge, T.geometry.Location loc) {
        // Uses a fresh DefaultEdgeStyle and no configurator, so configure is skipped.
        return createEdgeLabel(edge, loc, new T.layout.DefaultEdgeStyle(), null);
    }

    public T.layout.EdgeLabelSpec createEdgeLabel(T.graph.EdgeEvent edge, T.geometry.Location loc,
            T.layout.EdgeStyle labelConfig,
            T.layout.EdgeConfigurator configurator) {

        LabelModel model = (LabelModel) getContext();
        EdgeLabel result = model.edgeTargetFor(edge).createLabel();
        result.setPlacement((byte) 4);
        result.setInsets(new Insets(0, 0, 0, 0));
        result.setLocation(loc.getX(), loc.getY());

        // The edge style computes the parameter from the location, the edge's info and the info of
        // both end nodes.
        Object data = labelConfig.compute(loc, model.edgeInfoOf(edge),
            model.nodeInfoOf(edge.getSourceNode()),
            model.nodeInfoOf(edge.getTargetNode()));

        result.setModel(labelConfig, data);

        // A null configurator leaves the label as it was created.
        if (configurator != null) {
            result.configure(configurator);
        }

        return result;
    }
}
