/*
 * View contract: exposes node graph, frame and component; supports repaint and setting bounds.
 */
package app.graphview;

import java.awt.Component;
import java.awt.Frame;

public interface NodeEditorView {
    Graph getNodeModel();

    void repaint();

    void setBounds(double v, double v2, double v3, double v4);

    Frame getFrame();

    Component getComponent();

}
