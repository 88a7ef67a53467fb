/*
 * Holds a graph node together with an x and y position in plain package-visible fields.
 */
package layout.order;

import graph.base.GraphElement;

final class Candidate {
    double posX;
    double posY;
    GraphElement node;
    public Candidate(double x, double y, GraphElement element) {
        posX = x;
        posY = y;
        node = element;
    }
}
