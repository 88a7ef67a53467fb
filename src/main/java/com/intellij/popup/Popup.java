package com.intellij.popup;

/**
 * Base Popup Interface
 * <p>
 * Abstracts all information to display a invisible PopupMenu
 * Also implements methods for showing/hiding once loaded.
 *
 */
public interface Popup {

    /**
     * Sets the location of the Popup and shows it.
     */
    public void show(int x, int y);

    /**
     * Returns true if the popup window is visible.
     */
    public boolean isShowing();

    /**
     * Hides the popup window.
     */
    public void hide();

}
