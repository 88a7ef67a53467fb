package app.editor;

import app.util.Filter;

/**
 * A filter that delegates its decisions to a {@link EditorGraph}.
 */
class NodeFilter implements Filter {

    private final EditorGraph graph;

    NodeFilter(EditorGraph graph) {
        this.graph = graph;
    }

    /**
     * Returns the result of invoking {@link EditorGraph#contains} using
     * the given arg as parameter.
     * @see Filter#accept
     * @see EditorGraph#contains
     */
    public boolean accept( final Object arg0 ) {
        // The argument is cast to BendPoint, so any other type throws ClassCastException; null
        // passes the cast unchanged.
        return graph.contains(( BendPoint ) arg0);
    }

}
