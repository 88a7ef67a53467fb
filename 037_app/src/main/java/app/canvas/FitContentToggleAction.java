/*
 * Toggles between the current view and a fitted one. The first click saves the zoom and view point
 * and refreshes the viewer, and the next click restores the saved zoom at the saved view point. A
 * Zoom, ViewPoint or Bounds change on the viewport made by anything else cancels the pending
 * restore, so the next click saves afresh. ignoreChanges stops the action's own viewer calls from
 * cancelling it.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FitContentToggleAction extends AbstractAction implements PropertyChangeListener {

    private final ButtonComponent component;
    private double savedZoom;
    private Point2D savedViewPoint;
    /**
     * True between a save and the restore that should follow it.
     */
    private boolean restorePending;
    private boolean ignoreChanges;
    private boolean animateFit;

    public FitContentToggleAction(ButtonComponent component, Icon symbol) {
        this.component = component;
        if (symbol != null) {
            putValue(SMALL_ICON, symbol);
        }
        putValue(SHORT_DESCRIPTION, "Toggle Fit Content");
        component.viewer.getViewport().addPropertyChangeListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ignoreChanges = true;
        Object animFlag = this.component.getClientProperty("NavigationComponent.AnimateFitContent");
        if (animFlag != null) {
            // A set client property is read as a string, and only "True" in any letter case turns
            // animation on. Without the property, the last value stays.
            animateFit = "True".equalsIgnoreCase(String.valueOf(animFlag));
        }
        if (restorePending) {
            // A new point built from the saved coordinates is passed rather than the saved object
            // itself.
            component.viewer.setZoomAt(savedZoom,
                    new Point2D.Double(
                            savedViewPoint.getX(), savedViewPoint.getY()),
                    animateFit);
            restorePending = false;
            component.viewer.refresh();
            if (!RuntimeFlags.guard) {
                ignoreChanges = false;
                return;
            }
        }
        restorePending = true;
        savedZoom = component.viewer.getZoom();
        savedViewPoint = component.viewer.getViewPoint();
        component.viewer.setAnimated(animateFit);
        component.viewer.refresh();
        // Cleared only after the refresh, so the listener reacts to outside changes again.
        ignoreChanges = false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (("Zoom".equals(evt.getPropertyName()) || "ViewPoint".equals(evt.getPropertyName()) ||
                "Bounds".equals(evt.getPropertyName())) && !ignoreChanges) {
            restorePending = false;
        }
    }
}
