/*
 * Hit-tests the view's graph at a point. It builds an iterator over the graph's elements in the
 * renderer's order, drops invisible elements unless the view opts in, and wraps the iterator in a
 * HitResult. For first-hit queries where an unselected port was hit, it may instead return a new
 * result that holds only the port's node or only the port's label. The createResult, getView and
 * getRoot hooks let subclasses change the view, the root graph or how the result is built.
 */
package app.view;

import app.graph.Node;
import app.util.FilterIterator;
import java.util.Iterator;

public class HitTester implements HitTestProvider {
    private GraphView view;

    public HitTester(GraphView view) {
        this.view = view;
    }

    public HitResult hitTest(double x, double y, int mask, boolean firstHit) {
        // Goes through the protected hooks, so a subclass that overrides getView, getRoot or
        // createResult changes what is searched.
        HitResult result = this.createResult(this.getView(), this.getRoot(), x, y, mask, firstHit);
        // When a port was hit, the node or the port label is preferred if the mask asks for them.
        if (firstHit && (mask & 16) != 0 && result.hasHitPorts() && !result.getHitPort().isSelected()) {
            NodePort port;
            // With bits 1 and 64 both set, the label is tried before the node. For example, mask
            // 81 (1 + 16 + 64) takes this branch.
            if ((mask & 1) != 0 && (mask & 64) != 0) {
                port = result.getHitPort();
                RoutingFlags realizer = port.getRealizer();
                if (realizer != null) {
                    // For port styles other than LabeledPortStyle there is no label to look up, so
                    // only the node's realizer is tested.
                    if (port.getConfiguration() instanceof LabeledPortStyle) {
                        NodeLabel label = LabeledPortStyle.findLabel(realizer, port.getPortId());
                        if (label != null && label.isVisible() && label.contains(x, y)) {
                            // The returned result carries only the label; every other hit
                            // collected in the original result is dropped.
                            return resultFor(label);
                        }

                        if (realizer.getNode() != null && realizer.contains(x, y)) {
                            return resultFor(realizer.getNode());
                        }
                    } else if (realizer.getNode() != null && realizer.contains(x, y)) {
                        return resultFor(realizer.getNode());
                    }
                }
            } else if ((mask & 1) != 0) {
                RoutingFlags realizer = result.getHitPort().getRealizer();
                if (realizer != null && realizer.getNode() != null && realizer.contains(x, y)) {
                    return resultFor(realizer.getNode());
                }
            } else if ((mask & 64) != 0) {
                port = result.getHitPort();
                RoutingFlags realizer = port.getRealizer();
                if (realizer != null && port.getConfiguration() instanceof LabeledPortStyle) {
                    NodeLabel label = LabeledPortStyle.findLabel(realizer, port.getPortId());
                    if (label != null && label.isVisible() && label.contains(x, y)) {
                        return resultFor(label);
                    }
                }
            }
        }

        // Reached when a condition above fails or no replacement contained the point, for example
        // when the point lies outside both the label and the realizer.
        return result;
    }

    protected HitResult createResult(GraphView view, DiagramGraph graph, double x, double y, int mask, boolean firstHit) {
        Iterator elements = createIterator(view, graph, mask);
        return new HitResult(graph, elements, x, y, firstHit);
    }

    protected GraphView getView() {
        return this.view;
    }

    protected DiagramGraph getRoot() {
        return this.getView().getGraph();
    }

    private static Iterator createIterator(GraphView view, DiagramGraph graph, int mask) {
        boolean flag = RoutingFlags.active;
        ElementOrder order;
        if (view.getRenderer() instanceof LayeredRenderer) {
            LayeredRenderer renderer = (LayeredRenderer) view.getRenderer();
            // A zoom at or above the view's detail threshold uses the detailed order, and a lower
            // zoom uses the sloppy order. For example, zoom 0.5 against a threshold of 1.0 picks
            // sloppy.
            order = view.getZoom() >= view.getDetailThreshold() ? renderer.detailedOrder() : renderer.sloppyOrder();
            if (flag) {
                order = new DefaultElementOrder();
            }
        } else {
            // Renderers that are not layered always get the default element order.
            order = new DefaultElementOrder();
        }

        // Invisible elements are filtered out unless the view asks to hit them too.
        return Boolean.TRUE.equals(view.getClientProperty("Graph2DView.hitTestInvisibleElements")) ? order.iterator(graph, mask) : new FilterIterator(order.iterator(graph, mask), new VisibilityFilter(graph, 1, 1, 1, 1));
    }

    /**
     * Builds an otherwise empty result holding just the node, with no coordinates or graph
     * attached.
     */
    private static HitResult resultFor(Node node) {
        HitResult result = new HitResult();
        result.setHitNode(node);
        return result;
    }

    private static HitResult resultFor(NodeLabel label) {
        HitResult result = new HitResult();
        result.setHitLabel(label);
        return result;
    }
}
