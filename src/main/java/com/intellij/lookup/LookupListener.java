package com.intellij.lookup;

import java.util.EventListener;

/**
 * A listener for various events in a lookup.
 *
 */
public interface LookupListener extends EventListener {
    /**
     * Invoked when a lookup item is selected.
     *
     * @param e the event object containing the selected item.
     */
    void itemSelected(LookupEvent e);

    /**
     * Invoked when a lookup is canceled.
     *
     * @param e the event object.
     */
    void lookupCanceled(LookupEvent e);

    /**
     * Invoked when the current item in a lookup is changed.
     *
     * @param e the event object.
     */
    void currentItemChanged(LookupEvent e);
}
