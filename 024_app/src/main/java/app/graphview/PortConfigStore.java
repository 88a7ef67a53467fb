/*
 * Keeps named EdgeConfig entries built against a shared config map and installs them on
 * EdgeContext objects. addEntry builds each entry from the caller's values plus that shared map.
 * applyEntry swaps a context's entry, then has the context refresh and repaint. getEntryValue
 * reads one of five class-keyed slots back, with Class objects resolved lazily through
 * EdgeContext.findClass and cached in EdgeContext's static fields.
 */
package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PortConfigStore {
    /**
     * Held by reference from the constructor and passed to every EdgeConfig, so later changes the
     * caller makes to that map are visible here.
     */
    private final Map configs;
    Map entries;
    /**
     * Live read-only view of the entries' keys.
     */
    Set entryNames;

    PortConfigStore(Map map) {
        this.entries = new HashMap();
        this.entryNames = Collections.unmodifiableSet(this.entries.keySet());
        this.configs = map;
    }

    public Map copyConfigs() {
        // Shallow copy: changing the returned map leaves configs alone, but both maps share the
        // same values.
        HashMap hashMap = new HashMap();
        hashMap.putAll(this.configs);
        return (Map) hashMap;
    }

    public void addEntry(String string, Map map) {
        try {
            // A null name is rejected before any EdgeConfig is built; an existing name is
            // overwritten.
            if (string == null) {
                throw new NullPointerException("description");
            }
        } catch (NullPointerException npe) {
            throw npe;
        }

        EdgeConfig edgeConfig = new EdgeConfig(map, this.configs, string);
        this.entries.put(string, edgeConfig);
    }

    public void applyEntry(EdgeContext edgeContext, String string) {
        boolean debugMode = RenderFlags.debugMode;

        update: {
            try {
                // With a null name and debug mode off, the context takes its default entry and
                // skips the lookup. A registered name replaces the entry only if it differs, and
                // an unregistered name throws before any refresh.
                if (string == null) {
                    edgeContext.entry = edgeContext.getDefaultEntry();

                    if (!debugMode) {
                        break update;
                    }
                }
            } catch (NullPointerException npe) {
                throw npe;
            }

            EdgeConfig config = (EdgeConfig) this.entries.get(string);

            try {
                if (config != null) {
                    if (edgeContext.entry != config) {
                        edgeContext.entry = config;

                        break update;
                    } else {
                        break update;
                    }
                }
            } catch (NullPointerException npe) {
                throw npe;
            }

            throw new IllegalArgumentException((new StringBuffer()).append("Unregistered configuration: ").append(string).toString());
        }

        // Reached after every successful selection, even when the entry was already current, so
        // the context refreshes and repaints each time.
        edgeContext.updateFromEntry();
        edgeContext.repaint();
    }

    public Set getEntryNames() {
        return this.entryNames;
    }

    public void removeEntry(String string) {
        this.entries.remove(string);
    }

    /**
     * Returns null for an unknown name or for any class other than the five checked; classes are
     * matched by identity, in a fixed order.
     */
    public Object getEntryValue(String string, Class c) {
        EdgeConfig edgeConfig = (EdgeConfig) this.entries.get(string);

        try {
            if (edgeConfig == null) {
                return (Object) null;
            }

            if (c == (EdgeContext.aEClass == null ? (EdgeContext.aEClass = EdgeContext.findClass("h.D.aE")) : EdgeContext.aEClass)) {
                return edgeConfig.aEValue;
            }
        } catch (NullPointerException npe) {
            throw npe;
        }

        try {
            if (c == (EdgeContext.edgeStyleClass == null ? (EdgeContext.edgeStyleClass = EdgeContext.findClass("h.D.xp")) : EdgeContext.edgeStyleClass)) {
                return edgeConfig.edgeStyleValue;
            }
        } catch (NullPointerException npe) {
            throw npe;
        }

        try {
            if (c == (EdgeContext.bClass == null ? (EdgeContext.bClass = EdgeContext.findClass("h.D.b_")) : EdgeContext.bClass)) {
                return edgeConfig.bValue;
            }
        } catch (NullPointerException npe) {
            throw npe;
        }

        try {
            if (c == (EdgeContext.pfClass == null ? (EdgeContext.pfClass = EdgeContext.findClass("h.D.pf")) : EdgeContext.pfClass)) {
                return edgeConfig.pfValue;
            }
        } catch (NullPointerException npe) {
            throw npe;
        }

        try {
            if (c == (EdgeContext.brClass == null ? (EdgeContext.brClass = EdgeContext.findClass("h.D.br")) : EdgeContext.brClass)) {
                return edgeConfig.brValue;
            }

            return (Object) null;
        } catch (NullPointerException npe) {
            throw npe;
        }
    }

}
