/*
 * Keeps named PortConfig records and assigns them to NodePort instances. addConfig copies seven
 * class-keyed values from a caller map into a new record stored under its name. applyConfig points
 * a port at a stored record, and getPortValue reads one value back by class. Every Class object is
 * looked up once through NodePort.findClass and cached in NodePort's static fields, which all
 * three methods share.
 */
package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PortConfigRegistry {
    /**
     * Name-to-PortConfig map; a repeated name overwrites the earlier record.
     */
    final Map configs;
    /**
     * Live read-only view of the map's keys: it reflects later additions and removals, but callers
     * cannot change it.
     */
    final Set configNames;
    /**
     * This object is not added to configs, so applyConfig and getPortValue cannot reach it by
     * name.
     */
    final PortConfig defaultConfig;

    private PortConfigRegistry() {
        this.configs = new HashMap();
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
        this.defaultConfig = new PortConfig("DEFAULT");
    }

    public Map getConfigs() {
        return (Map) new HashMap();
    }

    public void addConfig(String string, Map map) {
        // Each slot takes the map's value for that class key, or null when the key is absent; a
        // value of another type makes its cast throw ClassCastException.
        PortConfig portConfig = new PortConfig(string);

        try {
            // The ternary calls findClass only while the cached field is still null, then reuses
            // the stored Class object.
            portConfig.mfValue = (mf) map.get(NodePort.mfClass == null ? (NodePort.mfClass = NodePort.findClass("h.D.mf")) : NodePort.mfClass);
            portConfig.dcValue = (DC) map.get(NodePort.dcClass == null ? (NodePort.dcClass = NodePort.findClass("h.D.DC")) : NodePort.dcClass);
            portConfig.wValue = (W) map.get(NodePort.wClass == null ? (NodePort.wClass = NodePort.findClass("h.D.W")) : NodePort.wClass);
            portConfig.vValue = (V) map.get(NodePort.vClass == null ? (NodePort.vClass = NodePort.findClass("h.D.V")) : NodePort.vClass);
            portConfig.dtValue = (Dt) map.get(NodePort.dtClass == null ? (NodePort.dtClass = NodePort.findClass("h.D.Dt")) : NodePort.dtClass);
            portConfig.hiValue = (hi) map.get(NodePort.hiClass == null ? (NodePort.hiClass = NodePort.findClass("h.D.hi")) : NodePort.hiClass);
            portConfig.xkValue = (xk) map.get(NodePort.xkClass == null ? (NodePort.xkClass = NodePort.findClass("h.D.xk")) : NodePort.xkClass);
            // Stored only after all seven casts succeed, so a failed cast leaves any earlier
            // record under this name in place.
            this.configs.put(string, portConfig);
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
    }

    public void removeConfig(String string) {
        this.configs.remove(string);
    }

    public Set getConfigNames() {
        return this.configNames;
    }

    public void applyConfig(NodePort nodePort, String string) {
        PortConfig portConfig = (PortConfig) this.configs.get(string);

        try {
            // An unknown name, such as "thin" with nothing registered, throws
            // IllegalArgumentException with the name in quotes, and the port keeps its current
            // config.
            if (portConfig == null) {
                throw new IllegalArgumentException((new StringBuffer()).append("NodePort configuration does not exist: \"").append(string).append("\"").toString());
            }

            if (nodePort.config != portConfig) {
                nodePort.config = portConfig;
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
    }

    /**
     * Finds the named record, then compares the class with each cached class in turn and returns
     * the first matching slot. An unknown name or any other class gives null, so a null result
     * does not show whether the name or the slot was missing.
     */
    public Object getPortValue(String string, Class c) {
        PortConfig portConfig = (PortConfig) this.configs.get(string);

        try {
            if (portConfig == null) {
                return (Object) null;
            }

            // Comparison is by identity, so only the exact Class object matches, not a subclass.
            if (c == (NodePort.mfClass == null ? (NodePort.mfClass = NodePort.findClass("h.D.mf")) : NodePort.mfClass)) {
                return portConfig.mfValue;
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }

        try {
            if (c == (NodePort.dcClass == null ? (NodePort.dcClass = NodePort.findClass("h.D.DC")) : NodePort.dcClass)) {
                return portConfig.dcValue;
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }

        try {
            if (c == (NodePort.wClass == null ? (NodePort.wClass = NodePort.findClass("h.D.W")) : NodePort.wClass)) {
                return portConfig.wValue;
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }

        try {
            if (c == (NodePort.vClass == null ? (NodePort.vClass = NodePort.findClass("h.D.V")) : NodePort.vClass)) {
                return portConfig.vValue;
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }

        try {
            if (c == (NodePort.dtClass == null ? (NodePort.dtClass = NodePort.findClass("h.D.Dt")) : NodePort.dtClass)) {
                return portConfig.dtValue;
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }

        try {
            if (c == (NodePort.hiClass == null ? (NodePort.hiClass = NodePort.findClass("h.D.hi")) : NodePort.hiClass)) {
                return portConfig.hiValue;
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }

        try {
            if (c == (NodePort.xkClass == null ? (NodePort.xkClass = NodePort.findClass("h.D.xk")) : NodePort.xkClass)) {
                return portConfig.xkValue;
            }

            return (Object) null;
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
    }

    /**
     * Package-private accessor for the registry's own default record.
     */
    PortConfig getDefaultConfig() {
        return this.defaultConfig;
    }

}
