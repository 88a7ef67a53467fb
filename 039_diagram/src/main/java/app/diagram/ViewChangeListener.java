/*
 * Callback that receives an event when the current view changes.
 */
package app.diagram;

public interface ViewChangeListener {

    void currentViewChanged(ViewChangeEvent event);
}
