/*
 * Keeps named configuration entries built against one shared defaults map and applies them to
 * ConfigTarget objects. register stores an entry under a name, apply points a target at an entry
 * and then notifies and repaints it, and get picks one of an entry's values by matching a Class.
 * The entry-name set is a live read-only view of the entries map, so registrations and removals
 * show through it.
 */
package app.settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SettingsRegistry {
    private final Map defaults;
    Map entries = new HashMap();
    Set entryNames = Collections.unmodifiableSet(this.entries.keySet());

    /**
     * The map is kept as given, not copied here.
     */
    SettingsRegistry(Map map) {
        this.defaults = map;
    }

    /**
     * Returns a fresh HashMap on each call, so changes to the result leave the defaults unchanged.
     */
    public Map copyDefaults() {
        HashMap hashMap = new HashMap();
        hashMap.putAll(this.defaults);
        return hashMap;
    }

    public void register(String str, Map map) {
        if (str == null) {
            throw new NullPointerException("description");
        }
        // Registering an existing name replaces its entry.
        this.entries.put(str, new ConfigEntry(map, this.defaults, str));
    }

    public void apply(ConfigTarget configTarget, String str) {
        boolean z = RoutingNode.controlFlag;
        // Without the flag, a null name only resets the target to its default entry and skips the
        // lookup.
        if (str == null) {
            configTarget.entry = configTarget.defaultEntry();
        }
        // With the flag set, a null name is looked up as well and any switch of entry is rejected.
        if (str != null || z) {
            ConfigEntry configEntry = (ConfigEntry) this.entries.get(str);
            if (configEntry == null) {
                throw new IllegalArgumentException(new StringBuffer().append("Unregistered configuration: ").append(str).toString());
            }
            // Compares by reference, so re-applying the current entry changes nothing and is
            // allowed even with the flag set.
            if (configTarget.entry != configEntry) {
                if (z) {
                    throw new IllegalArgumentException(new StringBuffer().append("Configuration change not permitted: ").append(str).toString());
                }
                configTarget.entry = configEntry;
            }
        }
        // Runs on every path that does not throw, even when the entry is unchanged.
        configTarget.notifyRoutingSelectionChanged();
        configTarget.repaintTarget();
    }

    public Set getEntryNames() {
        return this.entryNames;
    }

    /**
     * An unknown name is ignored; targets already holding the removed entry keep it.
     */
    public void unregister(String str) {
        this.entries.remove(str);
    }

    /**
     * Each class is resolved on first use and cached in a static field of ConfigTarget, then
     * compared by identity; an unknown name or unmatched class yields null.
     */
    public Object get(String str, Class cls) {
        ConfigEntry configEntry = (ConfigEntry) this.entries.get(str);
        if (configEntry == null) {
            return null;
        }
        if (cls == (ConfigTarget.labelRendererClass == null ? (ConfigTarget.labelRendererClass = ConfigTarget.lookupClass("U.j.MJ")) : ConfigTarget.labelRendererClass)) {
            return configEntry.labelValue;
        }
        if (cls == (ConfigTarget.ucClass == null ? (ConfigTarget.ucClass = ConfigTarget.lookupClass("U.j.Uc")) : ConfigTarget.ucClass)) {
            return configEntry.ucValue;
        }
        if (cls == (ConfigTarget.l8Class == null ? (ConfigTarget.l8Class = ConfigTarget.lookupClass("U.j.l8")) : ConfigTarget.l8Class)) {
            return configEntry.l8Value;
        }
        if (cls == (ConfigTarget.jrClass == null ? (ConfigTarget.jrClass = ConfigTarget.lookupClass("U.j.JR")) : ConfigTarget.jrClass)) {
            return configEntry.jrValue;
        }
        if (cls == (ConfigTarget.wpClass == null ? (ConfigTarget.wpClass = ConfigTarget.lookupClass("U.j.Wp")) : ConfigTarget.wpClass)) {
            return configEntry.wpValue;
        }
        return null;
    }
}
