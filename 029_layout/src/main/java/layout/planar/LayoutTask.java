/*
 * Runs one layout pass when run is called, by handing the stored graph to the stored layouter's
 * doLayout.
 */
package layout.planar;

import graph.layout.LayoutGraph;

class LayoutTask
    implements Runnable {

    LayoutTask(Layouter layouter, LayoutGraph graph) {
        outer = layouter;
        this.graph = graph;
    }

    public void run() {
        outer.doLayout(graph);
    }

    private final LayoutGraph graph;

    private final Layouter outer;
}
