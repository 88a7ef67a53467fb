/*
 * Accepts every graph except the root it was built with, compared by identity.
 */
package app.canvas;

abstract class NonRootFilter implements Filter {

    final app.graph.Graph root;

    NonRootFilter(app.graph.Graph root) {
        this.root = root;
    }

    @Override
    public boolean accept(app.graph.Graph graph) {
        return graph != root;
    }
}
