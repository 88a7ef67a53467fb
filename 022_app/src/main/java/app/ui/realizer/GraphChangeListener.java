/*
 * Callback interface that receives the GraphData affected by a graph change.
 */
package app.ui.realizer;

public interface GraphChangeListener {
    void onGraphChange(GraphData graph);
}
