/*
 * Keeps named NodePort configurations in a map, each holding seven implementation slots filled
 * from a caller-built map keyed by Class. addConfiguration builds and stores an entry,
 * applyConfiguration points a NodePort at a stored entry, and getConfigurationValue reads one slot
 * back by its Class key. Both lookups resolve the Class objects by name on first use and share the
 * static fields on NodePort that cache them.
 */
package app.overview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodePortConfigs {
    /**
     * Maps each name to its NodePortConfiguration; adding a name again replaces the earlier entry.
     */
    final Map configurations = new HashMap();
    /**
     * This is a live read-only view of the keys: it reflects later adds and removals, but callers
     * cannot change the map through it.
     */
    final Set names = Collections.unmodifiableSet(this.configurations.keySet());
    /**
     * The default configuration is not put into the map, so "DEFAULT" is absent from getNames and
     * applyConfiguration rejects it unless it is added.
     */
    final NodePortConfiguration defaultConfiguration = new NodePortConfiguration("DEFAULT");

    private NodePortConfigs() {
    }

    /**
     * Returns a fresh empty map for callers to fill with Class keys and implementation values
     * before passing it to addConfiguration.
     */
    public Map newSettingsMap() {
        return new HashMap();
    }

    // The value types are looked up by class name once and cached on NodePort.
    public void addConfiguration(String name, Map values) {
        // A key missing from values leaves its slot null; a value of the wrong type makes its cast
        // throw ClassCastException before the put, so nothing is stored.
        NodePortConfiguration configuration = new NodePortConfiguration(name);
        configuration.nqImpl = (nq) values.get((NodePort.nqClass == null) ? (NodePort.nqClass = NodePort.classForName("Z.u.nq")) : (NodePort.nqClass));
        configuration.gImpl = (g) values.get((NodePort.gClass == null) ? (NodePort.gClass = NodePort.classForName("Z.u.g")) : (NodePort.gClass));
        configuration.nfImpl = (nf) values.get((NodePort.nfClass == null) ? (NodePort.nfClass = NodePort.classForName("Z.u.nf")) : (NodePort.nfClass));
        configuration.aImpl = (a) values.get((NodePort.aClass == null) ? (NodePort.aClass = NodePort.classForName("Z.u.a")) : (NodePort.aClass));
        configuration.uhImpl = (uH) values.get((NodePort.uhClass == null) ? (NodePort.uhClass = NodePort.classForName("Z.u.uH")) : (NodePort.uhClass));
        configuration.txImpl = (TX) values.get((NodePort.txClass == null) ? (NodePort.txClass = NodePort.classForName("Z.u.TX")) : (NodePort.txClass));
        configuration.ndImpl = (nd) values.get((NodePort.ndClass == null) ? (NodePort.ndClass = NodePort.classForName("Z.u.nd")) : (NodePort.ndClass));
        this.configurations.put(name, configuration);
    }

    /**
     * NodePorts that already hold the removed configuration keep that object.
     */
    public void removeConfiguration(String name) {
        this.configurations.remove(name);
    }

    public Set getNames() {
        return this.names;
    }

    public void applyConfiguration(NodePort nodePort, String name) {
        NodePortConfiguration configuration = (NodePortConfiguration) this.configurations.get(name);

        if (configuration == null) {

            throw new IllegalArgumentException("NodePort configuration does not exist: \"" + name + "\"");
        }

        // Configurations are compared by identity, so after a name is re-added, a NodePort keeps
        // the replaced object until it is applied again.
        if (nodePort.configuration != configuration) {
            nodePort.configuration = configuration;
        }
    }

    // Returns the implementation registered for the given type, or null if there is none.
    public Object getConfigurationValue(String name, Class type) {
        NodePortConfiguration configuration = (NodePortConfiguration) this.configurations.get(name);

        if (configuration == null) {
            return null;
        }

        // Keys must be exactly one of the seven cached Class objects; a subclass, an interface or
        // any other Class falls through to null.
        if (type == ((NodePort.nqClass == null) ? (NodePort.nqClass = NodePort.classForName("Z.u.nq")) : (NodePort.nqClass))) {
            return configuration.nqImpl;
        }

        if (type == ((NodePort.gClass == null) ? (NodePort.gClass = NodePort.classForName("Z.u.g")) : (NodePort.gClass))) {
            return configuration.gImpl;
        }

        if (type == ((NodePort.nfClass == null) ? (NodePort.nfClass = NodePort.classForName("Z.u.nf")) : (NodePort.nfClass))) {
            return configuration.nfImpl;
        }

        if (type == ((NodePort.aClass == null) ? (NodePort.aClass = NodePort.classForName("Z.u.a")) : (NodePort.aClass))) {
            return configuration.aImpl;
        }

        if (type == ((NodePort.uhClass == null) ? (NodePort.uhClass = NodePort.classForName("Z.u.uH")) : (NodePort.uhClass))) {
            return configuration.uhImpl;
        }

        if (type == ((NodePort.txClass == null) ? (NodePort.txClass = NodePort.classForName("Z.u.TX")) : (NodePort.txClass))) {
            return configuration.txImpl;
        }

        if (type == ((NodePort.ndClass == null) ? (NodePort.ndClass = NodePort.classForName("Z.u.nd")) : (NodePort.ndClass))) {
            return configuration.ndImpl;
        }

        return null;
    }

    NodePortConfiguration getDefaultConfiguration() {
        return this.defaultConfiguration;
    }

    NodePortConfigs(NodePortConfigsAccess access) {
        this();
    }
}
