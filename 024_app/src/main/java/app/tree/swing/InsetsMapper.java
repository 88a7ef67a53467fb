package app.tree.swing;

import app.data.ValueProviderAdapter;
import app.geom.DoubleInsets;
import app.graph.Node;
import app.graphview.Graph;

/**
 * Provides insets for the nodes of a graph, falling back to 15 on every side
 * where none are computed.
 *
 **/

abstract class InsetsMapper extends ValueProviderAdapter {
    /**
     * Constructor.
     *
     * @param source the graph
     */

    InsetsMapper(Graph source) {
        this.source = source;
        // One shared instance is returned for every node without computed insets, so callers must
        // not modify it.
        defaultInsets = new DoubleInsets(15.0, 15.0, 15.0, 15.0);
    }

    /**
     * This is the method that returns the value for the given key object.
     */
    @Override
    public Object get(Object key) {
        // The key must be a Node of source.
        DoubleInsets ret =
                computeInsets(source, (Node) key);

        // A null from computeInsets means the node takes the default insets of 15 on every side.
        return (ret == null) ? defaultInsets : ret;
    }

    /**
     * Computes the insets of the given node, or null for the default.
     */
    abstract DoubleInsets computeInsets(Graph owner,
                                        Node node);

    final Graph source;
    final DoubleInsets defaultInsets;
}
