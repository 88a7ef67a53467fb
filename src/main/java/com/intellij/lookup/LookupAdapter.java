package com.intellij.lookup;

/**
 * An empty implementation of the LookupListener interface. 
 *
 */
public abstract class LookupAdapter implements LookupListener {
    /**
     * Every callback is empty, so subclasses override only the events they need.
     */
    public void itemSelected(LookupEvent e) {
    }

    public void lookupCanceled(LookupEvent e) {
    }

    public void currentItemChanged(LookupEvent e) {
    }
}
