/*
 * Operation on a Graph, with an acceptance test, a chaining step and an apply step.
 */
package app.diagram;

import A.graph.Graph;

interface ElementOperation {
    boolean accepts(Graph element);

    ElementOperation chain(Graph element);

    void apply(Graph element);
}
