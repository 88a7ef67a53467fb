/*
 * Watches a popup menu for a PopupManager and, when the menu hides, queues a PopupCloseTask on the
 * Swing event queue and records it as the manager's pending close.
 */
package app.ports;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupCloseListener implements PopupMenuListener {
    private final PopupManager owner;

    PopupCloseListener(PopupManager owner) {
        this.owner = owner;
    }

    // PopupMenuListener
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Showing the menu again clears any recorded close task.
        PopupManager.setPendingClose(owner, null);
    }

    /**
     * The listener unregisters itself first, so it queues at most one close task for each time the
     * menu hides.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        ((JPopupMenu) e.getSource()).removePopupMenuListener(this);
        // defer the close until the pending events are processed
        PopupManager.setPendingClose(owner, new PopupCloseTask(this));
        SwingUtilities.invokeLater(PopupManager.getPendingClose(owner));
    }

    static PopupManager getOwner(PopupCloseListener listener) {
        return listener.owner;
    }

}
