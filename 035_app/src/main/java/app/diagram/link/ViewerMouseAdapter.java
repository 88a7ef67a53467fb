/*
 * Mouse adapter for a DiagramViewer: every mouse release calls finishInteraction(true) on the
 * viewer, and mouse-enter events are ignored.
 */
package app.diagram.link;

import java.awt.event.MouseEvent;

class ViewerMouseAdapter extends DiagramMouseAdapter {

    private final DiagramViewer viewer;

ViewerMouseAdapter(DiagramViewer viewer, ElementPainter renderer) {
    super(renderer);
    this.viewer = viewer;
}

public void mouseReleased(MouseEvent event) {
    viewer.finishInteraction(true);
}

public void mouseEntered(MouseEvent event) {}
}
