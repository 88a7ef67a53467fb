/*
 * Keeps named node configurations and applies them to NodeRealizer instances; each configuration
 * is built from a map keyed by Class objects into a fixed set of typed parts. register builds a
 * configuration from a caller's map and stores it under its name, while setConfiguration looks the
 * name up, attaches the configuration to a realizer and reapplies it. The Class keys are resolved
 * lazily and cached in static fields of NodeRealizer, and getConfigurationPart compares by
 * identity against those same cached classes. A separate default configuration is held outside the
 * name map.
 */
package app.ui.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry {
    /**
     * This is not stored in the name map, so getConfiguration("DEFAULT") fails unless a
     * configuration was registered under that name.
     */
    private final NodeConfiguration defaultConfiguration = new NodeConfiguration("DEFAULT");
    Map configurations = new HashMap();
    /**
     * A read-only view of the map's keys, so it reflects later register and removeConfiguration
     * calls without copying.
     */
    Set configurationNames;

    /**
     * Private, so instances come only through the package constructor that takes a
     * RegistryAccessToken.
     */
    private RealizerConfigRegistry() {
        this.configurationNames = Collections.unmodifiableSet(this.configurations.keySet());
    }

    /**
     * Returns a new, empty, mutable map on each call; callers fill it with Class-to-part entries
     * before calling register.
     */
    public Map createEmptyMap() {
        return new HashMap();
    }

    /**
     * The map is read once to build the configuration; reusing a name replaces the earlier entry,
     * but realizers already holding it keep the old object.
     */
    public void register(String s, Map map) {
        NodeConfiguration configuration = createConfiguration(s, map);
        this.configurations.put(s, configuration);
    }

    /**
     * Returns the part stored for the given class in the named configuration, or null when the
     * name is unknown, the class is not one of the recognized keys, or no part was given for it.
     */
    public Object getConfigurationPart(String s, Class clazz) {
        NodeConfiguration nodeConfiguration = (NodeConfiguration) this.configurations.get(s);
        try {
            if (nodeConfiguration == null) {
                return null;
            }
            try {
                // Each comparison is by identity against the cached Class, which is first looked
                // up by name if its cache field is still null.
                if (clazz == (NodeRealizer.aAClass != null ? NodeRealizer.aAClass : (NodeRealizer.aAClass = NodeRealizer.lookupClass("A.Q.aA")))) {
                    return nodeConfiguration.aAPart;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }
            if (clazz == (NodeRealizer.VYClass == null ? (NodeRealizer.VYClass = NodeRealizer.lookupClass("A.Q.VY")) : NodeRealizer.VYClass)) {
                return nodeConfiguration.VYPart;
            }
            if (clazz == (NodeRealizer.R0Class == null ? (NodeRealizer.R0Class = NodeRealizer.lookupClass("A.Q.R0")) : NodeRealizer.R0Class)) {
                return nodeConfiguration.R0Part;
            }
            if (clazz == (NodeRealizer.tvClass == null ? (NodeRealizer.tvClass = NodeRealizer.lookupClass("A.Q.tv")) : NodeRealizer.tvClass)) {
                return nodeConfiguration.tvPart;
            }
            if (clazz == (NodeRealizer.VwClass == null ? (NodeRealizer.VwClass = NodeRealizer.lookupClass("A.Q.Vw")) : NodeRealizer.VwClass)) {
                return nodeConfiguration.VwPart;
            }
            if (clazz == (NodeRealizer.PvClass == null ? (NodeRealizer.PvClass = NodeRealizer.lookupClass("A.Q.Pv")) : NodeRealizer.PvClass)) {
                return nodeConfiguration.PvPart;
            }
            if (clazz == (NodeRealizer.VgClass == null ? (NodeRealizer.VgClass = NodeRealizer.lookupClass("A.Q.Vg")) : NodeRealizer.VgClass)) {
                return nodeConfiguration.VgPart;
            }
            if (clazz == (NodeRealizer.P0Class == null ? (NodeRealizer.P0Class = NodeRealizer.lookupClass("A.Q.P0")) : NodeRealizer.P0Class)) {
                return nodeConfiguration.P0Part;
            }
            if (clazz == (NodeRealizer.PDClass == null ? (NodeRealizer.PDClass = NodeRealizer.lookupClass("A.Q.PD")) : NodeRealizer.PDClass)) {
                return nodeConfiguration.PDPart;
            }
            if (clazz == (NodeRealizer.gMClass == null ? (NodeRealizer.gMClass = NodeRealizer.lookupClass("A.Q.gM")) : NodeRealizer.gMClass)) {
                return nodeConfiguration.gMPart;
            }
            if (clazz == (NodeRealizer.UvClass == null ? (NodeRealizer.UvClass = NodeRealizer.lookupClass("A.Q.Uv")) : NodeRealizer.UvClass)) {
                return nodeConfiguration.UvPart;
            }
            if (clazz == (NodeRealizer.nestedFClass == null ? (NodeRealizer.nestedFClass = NodeRealizer.lookupClass("A.Q.A.F")) : NodeRealizer.nestedFClass)) {
                return nodeConfiguration.nestedFPart;
            }
            if (clazz == (NodeRealizer.afClass == null ? (NodeRealizer.afClass = NodeRealizer.lookupClass("A.Q.af")) : NodeRealizer.afClass)) {
                return nodeConfiguration.afPart;
            }
            if (clazz == (NodeRealizer.UZClass == null ? (NodeRealizer.UZClass = NodeRealizer.lookupClass("A.Q.UZ")) : NodeRealizer.UZClass)) {
                return nodeConfiguration.UZPart;
            }
            if (clazz == (NodeRealizer.TJClass == null ? (NodeRealizer.TJClass = NodeRealizer.lookupClass("A.Q.TJ")) : NodeRealizer.TJClass)) {
                return nodeConfiguration.TJPart;
            }
            if (clazz == (NodeRealizer.AtClass == null ? (NodeRealizer.AtClass = NodeRealizer.lookupClass("A.Q.At")) : NodeRealizer.AtClass)) {
                return nodeConfiguration.AtPart;
            }
            // Any class outside this fixed set, including a subclass of a key, gets null because
            // no assignability check is made.
            return clazz == (NodeRealizer.Q_Class == null ? (NodeRealizer.Q_Class = NodeRealizer.lookupClass("A.Q.Q_")) : NodeRealizer.Q_Class) ? nodeConfiguration.Q_Part : null;
        } catch (IllegalArgumentException e2) {
            throw e2;
        }
    }

    NodeConfiguration getDefaultConfiguration() {
        return this.defaultConfiguration;
    }

    /**
     * Unlike getConfigurationPart, an unknown name raises IllegalArgumentException with the name
     * quoted instead of returning null.
     */
    NodeConfiguration getConfiguration(String s) {
        NodeConfiguration nodeConfiguration = (NodeConfiguration) this.configurations.get(s);
        try {
            if (nodeConfiguration == null) {
                throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(s).append("\"").toString());
            }
            return nodeConfiguration;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public void setConfiguration(NodeRealizer nodeRealizer, String s) {
        NodeConfiguration configuration = getConfiguration(s);
        try {
            // This is an identity check: setting the configuration a realizer already holds does
            // nothing, while a re-registered name yields a new object and is reapplied.
            if (nodeRealizer.configuration != configuration) {
                nodeRealizer.configuration = configuration;
                applyConfiguration(nodeRealizer);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    public Set getConfigurationNames() {
        return this.configurationNames;
    }

    public void removeConfiguration(String s) {
        // Removing a name does not detach it from realizers already using it; a later
        // setConfiguration with that name throws.
        this.configurations.remove(s);
    }

    /**
     * Runs the configuration's UZ part on the realizer when one is present, then signals the
     * change and repaints, in that order.
     */
    static void applyConfiguration(NodeRealizer nodeRealizer) {
        UZ handler = nodeRealizer.configuration.UZPart;
        try {
            if (handler != null) {
                handler.configure(nodeRealizer);
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        nodeRealizer.configurationChanged();
        nodeRealizer.repaint();
    }

    /**
     * The configuration built here is attached only to this realizer and is never entered into any
     * registry's name map.
     */
    static void applyNewConfiguration(NodeRealizer nodeRealizer, String s, Map map) {
        nodeRealizer.configuration = createConfiguration(s, map);
        applyConfiguration(nodeRealizer);
    }

    /**
     * Every part comes from the map under its cached Class key; a missing key leaves that part
     * null, and a value of the wrong type fails with ClassCastException at the cast.
     */
    private static NodeConfiguration createConfiguration(String s, Map map) {
        NodeConfiguration nodeConfiguration = new NodeConfiguration(s);
        nodeConfiguration.aAPart = (aA) map.get(NodeRealizer.aAClass != null ? NodeRealizer.aAClass : (NodeRealizer.aAClass = NodeRealizer.lookupClass("A.Q.aA")));
        nodeConfiguration.VYPart = (VY) map.get(NodeRealizer.VYClass != null ? NodeRealizer.VYClass : (NodeRealizer.VYClass = NodeRealizer.lookupClass("A.Q.VY")));
        nodeConfiguration.R0Part = (R0) map.get(NodeRealizer.R0Class != null ? NodeRealizer.R0Class : (NodeRealizer.R0Class = NodeRealizer.lookupClass("A.Q.R0")));
        nodeConfiguration.tvPart = (tv) map.get(NodeRealizer.tvClass != null ? NodeRealizer.tvClass : (NodeRealizer.tvClass = NodeRealizer.lookupClass("A.Q.tv")));
        nodeConfiguration.VwPart = (Vw) map.get(NodeRealizer.VwClass != null ? NodeRealizer.VwClass : (NodeRealizer.VwClass = NodeRealizer.lookupClass("A.Q.Vw")));
        nodeConfiguration.PvPart = (Pv) map.get(NodeRealizer.PvClass != null ? NodeRealizer.PvClass : (NodeRealizer.PvClass = NodeRealizer.lookupClass("A.Q.Pv")));
        nodeConfiguration.VgPart = (Vg) map.get(NodeRealizer.VgClass != null ? NodeRealizer.VgClass : (NodeRealizer.VgClass = NodeRealizer.lookupClass("A.Q.Vg")));
        nodeConfiguration.P0Part = (P0) map.get(NodeRealizer.P0Class != null ? NodeRealizer.P0Class : (NodeRealizer.P0Class = NodeRealizer.lookupClass("A.Q.P0")));
        nodeConfiguration.PDPart = (PD) map.get(NodeRealizer.PDClass != null ? NodeRealizer.PDClass : (NodeRealizer.PDClass = NodeRealizer.lookupClass("A.Q.PD")));
        nodeConfiguration.gMPart = (gM) map.get(NodeRealizer.gMClass != null ? NodeRealizer.gMClass : (NodeRealizer.gMClass = NodeRealizer.lookupClass("A.Q.gM")));
        nodeConfiguration.UvPart = (Uv) map.get(NodeRealizer.UvClass != null ? NodeRealizer.UvClass : (NodeRealizer.UvClass = NodeRealizer.lookupClass("A.Q.Uv")));
        nodeConfiguration.nestedFPart = (A.Q.A.F) map.get(NodeRealizer.nestedFClass != null ? NodeRealizer.nestedFClass : (NodeRealizer.nestedFClass = NodeRealizer.lookupClass("A.Q.A.F")));
        nodeConfiguration.afPart = (af) map.get(NodeRealizer.afClass != null ? NodeRealizer.afClass : (NodeRealizer.afClass = NodeRealizer.lookupClass("A.Q.af")));
        nodeConfiguration.UZPart = (UZ) map.get(NodeRealizer.UZClass != null ? NodeRealizer.UZClass : (NodeRealizer.UZClass = NodeRealizer.lookupClass("A.Q.UZ")));
        nodeConfiguration.TJPart = (TJ) map.get(NodeRealizer.TJClass != null ? NodeRealizer.TJClass : (NodeRealizer.TJClass = NodeRealizer.lookupClass("A.Q.TJ")));
        nodeConfiguration.AtPart = (At) map.get(NodeRealizer.AtClass != null ? NodeRealizer.AtClass : (NodeRealizer.AtClass = NodeRealizer.lookupClass("A.Q.At")));
        nodeConfiguration.Q_Part = (Q_) map.get(NodeRealizer.Q_Class != null ? NodeRealizer.Q_Class : (NodeRealizer.Q_Class = NodeRealizer.lookupClass("A.Q.Q_")));
        return nodeConfiguration;
    }

    /**
     * Package-level entry point that requires a RegistryAccessToken; the token itself is not used.
     */
    RealizerConfigRegistry(RegistryAccessToken token) {
        this();
    }
}
