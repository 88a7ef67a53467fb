/*
 * Map whose keys are held weakly through a WeakHashMap and whose values are wrapped in
 * WeakReference, so entries do not keep either side alive.
 */
package app.routing;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

final class WeakReferenceMap {
    private final WeakHashMap entries;

    WeakReferenceMap() {
        entries = new WeakHashMap();
    }

    void put(Object key, Object value) {
        entries.put(key, new WeakReference(value));
    }

    Object get(Object key) {
        WeakReference ref = (WeakReference) entries.get(key);
        if (ref == null) return null;
        // Returns null both when the key is absent and when its value has already been collected.
        return ref.get();
    }

    void clear() {
        entries.clear();
    }
}
