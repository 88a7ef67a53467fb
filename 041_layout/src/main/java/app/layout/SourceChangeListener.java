/*
 * Clears the controller's tracked model once the ListenedModel firing the event has stopped
 * adjusting.
 */
package app.layout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SourceChangeListener implements ChangeListener {

    private final LayoutController controller;

    private SourceChangeListener(LayoutController controller) {
        this.controller = controller;
    }

    public void stateChanged(ChangeEvent e) {
        ListenedModel lm = (ListenedModel) e.getSource();
        if (!lm.isAdjusting()) {
            // Removing itself first means later changes on this model no longer reach this
            // listener.
            lm.removeChangeListener(this);
            LayoutController.setTrackedModel(controller, null);
        }
    }
}
