package app.layout;

import C.graph.DataProvider;
import C.graph.Edge;
import C.util.DataProviderAdapter;

/**
 * Returns one shared {@link ContextWrapper} for every edge that is looked up,
 * after binding the wrapper to that edge.
 */
public class ConfigMapAdapter extends DataProviderAdapter implements DataProvider {
    private ContextWrapper delegate;

    public ConfigMapAdapter(Graph graph, boolean magnifiedView) {
        // cycleConfig defaults to true.
        this(graph, true, magnifiedView);
    }

    public ConfigMapAdapter(Graph graph, boolean cycleConfig, boolean magnifiedView) {
        if (graph == null) {
            throw new NullPointerException();
        }
        this.delegate = new ContextWrapper(graph, cycleConfig, magnifiedView);
    }

    public Object get(Object obj) {
        if (!(obj instanceof Edge)) return null;
        Edge edge = (Edge)obj;
        // Each call rebinds the same wrapper, so an earlier result now refers to this edge. Read
        // it before the next get. Non-edges give null.
        this.delegate.edge = edge;
        return this.delegate;
    }
}
