/*
 * Keeps a registry of named PortConfig objects, each built from a map whose keys are Class
 * objects. register reads seven known class keys into a config's fields, lookup returns the field
 * for a given name and class, and applyConfig attaches a registered config to a port. configNames
 * is a read-only live view of the registry's keys, so it follows later register and unregister
 * calls.
 */
package app.ports;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PortConfigs {
    final Map configs = new HashMap();
    final Set configNames;
    final PortConfig defaultConfig;

    private PortConfigs() {
        // This wraps keySet() without copying it, so callers see changes but cannot modify the set
        // through it.
        configNames = Collections.unmodifiableSet(configs.keySet());
        defaultConfig = new PortConfig("DEFAULT");
    }

    public Map newMap() {
        return new HashMap();
    }

    public void register(String name, Map map) {
        PortConfig config = new PortConfig(name);
        // A key absent from the map leaves that field null, and registering an existing name
        // replaces the earlier config.
        config.connection = (nl) map.get(nl.class);
        config.layout = (tB) map.get(tB.class);
        config.style = (tC) map.get(tC.class);
        config.shape = (np) map.get(np.class);
        config.text = (sr) map.get(sr.class);
        config.color = (w4) map.get(w4.class);
        config.extra = (sn) map.get(sn.class);
        configs.put(name, config);
    }

    public void unregister(String name) {
        configs.remove(name);
    }

    public Set getConfigNames() {
        return configNames;
    }

    public void applyConfig(NodePort port, String name) {
        PortConfig config = (PortConfig) configs.get(name);
        // An unknown name fails loudly here, whereas lookup returns null for the same case.
        if (config == null) throw new IllegalArgumentException(new StringBuffer().append("NodePort configuration does not exist: \"").append(name).append("\"").toString());
        if (port.config != config) port.config = config;
    }

    public Object lookup(String name, Class type) {
        PortConfig config = (PortConfig) configs.get(name);
        if (config == null) return null;
        // Types are matched by identity, so a subclass or any other class falls through to null.
        if (type == nl.class) return config.connection;
        if (type == tB.class) return config.layout;
        if (type == tC.class) return config.style;
        if (type == np.class) return config.shape;
        if (type == sr.class) return config.text;
        if (type == w4.class) return config.color;
        if (type == sn.class) return config.extra;
        return null;
    }

    /**
     * The default config is never put into the map, so it cannot be found by name through lookup
     * or applyConfig.
     */
    PortConfig getDefaultConfig() {
        return defaultConfig;
    }
}
