/*
 * Compares two Layer objects by their y values using app.util.Doubles.compare; any argument that
 * is not a Layer fails with ClassCastException.
 */
package app.diagram;

import java.util.Comparator;

class ValueComparator implements Comparator {
    private final LayerOrdering owner;

    ValueComparator(LayerOrdering owner) {
        this.owner = owner;
    }

    public int compare(Object layer1, Object layer2) {
        Layer one = (Layer) layer1;
        Layer another = (Layer) layer2;
        return app.util.Doubles.compare(one.getY(), another.getY());
    }
}
