/*
 * Accepts a value exactly when the wrapped node filter, evaluated against the stored graph view,
 * does not match it.
 */
package app.graph.edit;

import app.graph.util.Predicate;

class ExcludeFilter implements Predicate {
    private final GraphView graph;
    private final NodeFilter filter;

    ExcludeFilter(NodeFilter filter, GraphView graph) {
        this.filter = filter;
        this.graph = graph;
    }

    @Override
    public boolean accepts(Object value) {
        return !NodeFilter.matches(this.filter, value, this.graph);
    }
}
