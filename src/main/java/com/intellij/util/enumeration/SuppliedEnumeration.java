/*
 * Turns an ObjectSupplier into an enumeration that ends at the first null the supplier returns.
 */
package com.intellij.util.enumeration;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class SuppliedEnumeration implements Enumeration {

    private ObjectSupplier source;
    private Object buffered;

    public SuppliedEnumeration(ObjectSupplier source) {
        this.source = source;
        this.buffered = null;
    }

    public boolean hasMoreElements() {
        // The fetched object stays in buffered, so repeated checks do not pull extra objects from
        // the supplier.
        return (fetch() != null);
    }

    public Object nextElement() {
        Object obj = fetch();
        // Clearing the buffer makes the next fetch ask the supplier for a fresh object.
        this.buffered = null;

        if (obj != null) return obj;

        throw new NoSuchElementException();
    }

    private Object fetch() {
        if (buffered != null) return buffered;

        this.buffered = source.supply();
        return buffered;
    }
}
