/*
 * Holds a node array and an int array, both unset until a caller assigns them.
 */
package layout.planar;

import graph.base.GraphElement;

final class NodeSlots {

    NodeSlots() {
    }

    GraphElement nodes[];

    int indices[];
}
