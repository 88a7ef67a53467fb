/*
 * A filter that rejects every object; the owner argument is ignored.
 */
package app.overview;

class RejectAllFilter implements Z.util.Filter {
    RejectAllFilter(GraphFilterHost owner) {
    }

    public boolean accept(Object dataHolder) {
        return false;
    }
}
