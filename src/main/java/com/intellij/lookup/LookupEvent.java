package com.intellij.lookup;

import java.util.EventObject;

/**
 * An event in a lookup.
 *
 */
public class LookupEvent extends EventObject {
    private final Lookup lookup;
    private final LookupItem item;

    /**
     * Creates an event for the specified lookup and item.
     *
     * @param lookup the lookup associated to the event
     * @param item the item associated to the event
     */
    public LookupEvent(Lookup lookup, LookupItem item) {
        // EventObject rejects a null source, so lookup must not be null. It is also kept in a
        // typed field so getLookup needs no cast.
        super(lookup);
        this.lookup = lookup;
        this.item = item;
    }

    /**
     * Returns the lookup associated to the event.
     *
     * @return the lookup associated to the event
     */
    public Lookup getLookup() {
        return lookup;
    }

    /**
     * Returns the item associated to the event, or null when the
     * lookup was canceled.
     *
     * @return the item associated to the event
     */
    public LookupItem getItem() {
        // Null for cancel events, and for current-item changes to the "No suggestions" placeholder
        // or to no selection.
        return item;
    }
}
