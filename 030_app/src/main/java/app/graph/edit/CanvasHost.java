/*
 * Gives editing code a canvas's graph, frame, component, redraw call and world rectangle setter.
 */
package app.graph.edit;

import java.awt.Component;
import java.awt.Frame;

public interface CanvasHost {
    public GraphView getGraph();
    public void refresh();
    public void setWorldRect(double x, double y, double width, double height);

    Frame getFrame();

    Component getComponent();
}
