/*
 * Keeps named node realizer configurations and attaches them to NodeRealizer objects. A
 * configuration starts as a map keyed by Class objects; buildConfiguration reads one entry per
 * role into the fields of a RealizerConfiguration, and that object is stored under its name.
 * getRealizerFor answers lookups by configuration name and class key. setConfiguration and
 * installConfiguration assign a configuration to a realizer and then run applyConfiguration, which
 * notifies the configured listener and then refreshes layout and appearance, in that order. The
 * role classes are loaded by name on first use and cached in static fields of NodeRealizer, which
 * every registry instance shares.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeRealizerRegistry {
    /**
     * Named DEFAULT but never put in the configurations map, so getConfiguration("DEFAULT") throws
     * unless a configuration is added under that name.
     */
    private final RealizerConfiguration defaultConfiguration;
    /**
     * Maps each configuration name to its RealizerConfiguration; package code reads it directly.
     */
    Map configurations;
    /**
     * Read-only live view of the map's keys: adds and removes show up at once, and changing the
     * set through this view throws UnsupportedOperationException.
     */
    Set realizerNames;

    /**
     * Returns a new empty map for callers to fill with Class-keyed entries before passing it to
     * addConfiguration.
     */
    public Map createMap() {
        return new HashMap();
    }

    public void addConfiguration(String configurationName, Map configuration) {
        // Adding under an existing name replaces the stored object, but realizers already holding
        // the old object keep it until setConfiguration is called again.
        RealizerConfiguration realizerConfiguration = buildConfiguration(configurationName, configuration);
        this.configurations.put(configurationName, realizerConfiguration);
    }

    /**
     * Returns null both for an unknown name and for a key that matches no role or whose role slot
     * is empty.
     */
    public Object getRealizerFor(String configurationName, Class key) {
        RealizerConfiguration configuration = (RealizerConfiguration) this.configurations.get(configurationName);
        if (configuration == null) {
            return null;
        }
        // Each realizer type is resolved by name on first use and cached on NodeRealizer.
        if (key == (NodeRealizer.labelClass == null ? NodeRealizer.labelClass = NodeRealizer.loadClass("Z.v.X") : NodeRealizer.labelClass)) {
            return configuration.labelRealizer;
        }
        if (key == (NodeRealizer.shapeClass == null ? NodeRealizer.shapeClass = NodeRealizer.loadClass("Z.v.KS") : NodeRealizer.shapeClass)) {
            return configuration.shapeRealizer;
        }
        if (key == (NodeRealizer.borderClass == null ? NodeRealizer.borderClass = NodeRealizer.loadClass("Z.v.cH") : NodeRealizer.borderClass)) {
            return configuration.borderRealizer;
        }
        if (key == (NodeRealizer.fillClass == null ? NodeRealizer.fillClass = NodeRealizer.loadClass("Z.v.zj") : NodeRealizer.fillClass)) {
            return configuration.fillRealizer;
        }
        if (key == (NodeRealizer.iconClass == null ? NodeRealizer.iconClass = NodeRealizer.loadClass("Z.v.bE") : NodeRealizer.iconClass)) {
            return configuration.iconRealizer;
        }
        if (key == (NodeRealizer.styleClass == null ? NodeRealizer.styleClass = NodeRealizer.loadClass("Z.v.z1") : NodeRealizer.styleClass)) {
            return configuration.styleRealizer;
        }
        if (key == (NodeRealizer.portClass == null ? NodeRealizer.portClass = NodeRealizer.loadClass("Z.v.fM") : NodeRealizer.portClass)) {
            return configuration.portRealizer;
        }
        if (key == (NodeRealizer.tooltipClass == null ? NodeRealizer.tooltipClass = NodeRealizer.loadClass("Z.v.vV") : NodeRealizer.tooltipClass)) {
            return configuration.tooltipRealizer;
        }
        if (key == (NodeRealizer.decorationClass == null ? NodeRealizer.decorationClass = NodeRealizer.loadClass("Z.v.rs") : NodeRealizer.decorationClass)) {
            return configuration.decorationRealizer;
        }
        if (key == (NodeRealizer.stateClass == null ? NodeRealizer.stateClass = NodeRealizer.loadClass("Z.v.Hy") : NodeRealizer.stateClass)) {
            return configuration.stateRealizer;
        }
        if (key == (NodeRealizer.annotationClass == null ? NodeRealizer.annotationClass = NodeRealizer.loadClass("Z.v.P") : NodeRealizer.annotationClass)) {
            return configuration.annotationRealizer;
        }
        if (key == (NodeRealizer.groupClass == null ? NodeRealizer.groupClass = NodeRealizer.loadClass("Z.v.z.l") : NodeRealizer.groupClass)) {
            return configuration.groupRealizer;
        }
        if (key == (NodeRealizer.layoutClass == null ? NodeRealizer.layoutClass = NodeRealizer.loadClass("Z.v.c0") : NodeRealizer.layoutClass)) {
            return configuration.layoutRealizer;
        }
        if (key == (NodeRealizer.listenerClass == null ? NodeRealizer.listenerClass = NodeRealizer.loadClass("Z.v.KF") : NodeRealizer.listenerClass)) {
            return configuration.listener;
        }
        if (key == (NodeRealizer.selectionClass == null ? NodeRealizer.selectionClass = NodeRealizer.loadClass("Z.v.oO") : NodeRealizer.selectionClass)) {
            return configuration.selectionRealizer;
        }
        if (key == (NodeRealizer.markerClass == null ? NodeRealizer.markerClass = NodeRealizer.loadClass("Z.v.HK") : NodeRealizer.markerClass)) {
            return configuration.markerRealizer;
        }
        if (key == (NodeRealizer.extraClass == null ? NodeRealizer.extraClass = NodeRealizer.loadClass("Z.v.HM") : NodeRealizer.extraClass)) {
            return configuration.extraRealizer;
        }
        return null;
    }

    /**
     * Returns the registry's own DEFAULT object, which is unaffected by adding or removing
     * configurations.
     */
    RealizerConfiguration getDefaultConfiguration() {
        return this.defaultConfiguration;
    }

    RealizerConfiguration getConfiguration(String configurationName) {
        RealizerConfiguration configuration = (RealizerConfiguration) this.configurations.get(configurationName);
        if (configuration == null) {
            // For example, the name foo gives a message ending with does not exist: "foo".
            throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configurationName).append("\"").toString());
        }
        return configuration;
    }

    public void setConfiguration(NodeRealizer nodeRealizer, String configurationName) {
        RealizerConfiguration configuration = getConfiguration(configurationName);
        // Identity check: assigning the configuration a realizer already holds skips the listener
        // call and the refresh. A replacement registered under the same name is a new object, so
        // it is applied.
        if (nodeRealizer.configuration != configuration) {
            nodeRealizer.configuration = configuration;
            applyConfiguration(nodeRealizer);
        }
    }

    public Set getRealizerNames() {
        return this.realizerNames;
    }

    /**
     * Realizers already using the removed configuration keep it; only later lookups by this name
     * fail.
     */
    public void removeConfiguration(String configurationName) {
        this.configurations.remove(configurationName);
    }

    static void applyConfiguration(NodeRealizer nodeRealizer) {
        // The listener comes from the realizer's current configuration, so that configuration must
        // be assigned before this call; a null listener is skipped.
        KF nodeRealizerListener = nodeRealizer.configuration.listener;
        if (nodeRealizerListener != null) {
            nodeRealizerListener.configurationChanged(nodeRealizer);
        }
        nodeRealizer.refreshLayout();
        nodeRealizer.refreshAppearance();
    }

    static void installConfiguration(NodeRealizer nodeRealizer, String configurationName, Map configuration) {
        // The built configuration is attached to the realizer but not stored in the registry map,
        // and it is applied even if the realizer already held an equal one.
        nodeRealizer.configuration = buildConfiguration(configurationName, configuration);
        applyConfiguration(nodeRealizer);
    }

    /**
     * Only the listed class keys are read. Other entries are ignored, a missing role becomes null,
     * and a value of the wrong type fails its cast with ClassCastException. The map itself is not
     * kept.
     */
    private static RealizerConfiguration buildConfiguration(String configurationName, Map configuration) {
        RealizerConfiguration realizerConfiguration = new RealizerConfiguration(configurationName);
        realizerConfiguration.labelRealizer = (X) configuration.get(NodeRealizer.labelClass == null ? NodeRealizer.labelClass = NodeRealizer.loadClass("Z.v.X") : NodeRealizer.labelClass);
        realizerConfiguration.shapeRealizer = (KS) configuration.get(NodeRealizer.shapeClass == null ? NodeRealizer.shapeClass = NodeRealizer.loadClass("Z.v.KS") : NodeRealizer.shapeClass);
        realizerConfiguration.borderRealizer = (cH) configuration.get(NodeRealizer.borderClass == null ? NodeRealizer.borderClass = NodeRealizer.loadClass("Z.v.cH") : NodeRealizer.borderClass);
        realizerConfiguration.fillRealizer = (zj) configuration.get(NodeRealizer.fillClass == null ? NodeRealizer.fillClass = NodeRealizer.loadClass("Z.v.zj") : NodeRealizer.fillClass);
        realizerConfiguration.iconRealizer = (bE) configuration.get(NodeRealizer.iconClass == null ? NodeRealizer.iconClass = NodeRealizer.loadClass("Z.v.bE") : NodeRealizer.iconClass);
        realizerConfiguration.styleRealizer = (z1) configuration.get(NodeRealizer.styleClass == null ? NodeRealizer.styleClass = NodeRealizer.loadClass("Z.v.z1") : NodeRealizer.styleClass);
        realizerConfiguration.portRealizer = (fM) configuration.get(NodeRealizer.portClass == null ? NodeRealizer.portClass = NodeRealizer.loadClass("Z.v.fM") : NodeRealizer.portClass);
        realizerConfiguration.tooltipRealizer = (vV) configuration.get(NodeRealizer.tooltipClass == null ? NodeRealizer.tooltipClass = NodeRealizer.loadClass("Z.v.vV") : NodeRealizer.tooltipClass);
        realizerConfiguration.decorationRealizer = (rs) configuration.get(NodeRealizer.decorationClass == null ? NodeRealizer.decorationClass = NodeRealizer.loadClass("Z.v.rs") : NodeRealizer.decorationClass);
        realizerConfiguration.stateRealizer = (Hy) configuration.get(NodeRealizer.stateClass == null ? NodeRealizer.stateClass = NodeRealizer.loadClass("Z.v.Hy") : NodeRealizer.stateClass);
        realizerConfiguration.annotationRealizer = (P) configuration.get(NodeRealizer.annotationClass == null ? NodeRealizer.annotationClass = NodeRealizer.loadClass("Z.v.P") : NodeRealizer.annotationClass);
        realizerConfiguration.groupRealizer = (Z.v.z.l) configuration.get(NodeRealizer.groupClass == null ? NodeRealizer.groupClass = NodeRealizer.loadClass("Z.v.z.l") : NodeRealizer.groupClass);
        realizerConfiguration.layoutRealizer = (c0) configuration.get(NodeRealizer.layoutClass == null ? NodeRealizer.layoutClass = NodeRealizer.loadClass("Z.v.c0") : NodeRealizer.layoutClass);
        realizerConfiguration.listener = (KF) configuration.get(NodeRealizer.listenerClass == null ? NodeRealizer.listenerClass = NodeRealizer.loadClass("Z.v.KF") : NodeRealizer.listenerClass);
        realizerConfiguration.selectionRealizer = (oO) configuration.get(NodeRealizer.selectionClass == null ? NodeRealizer.selectionClass = NodeRealizer.loadClass("Z.v.oO") : NodeRealizer.selectionClass);
        realizerConfiguration.markerRealizer = (HK) configuration.get(NodeRealizer.markerClass == null ? NodeRealizer.markerClass = NodeRealizer.loadClass("Z.v.HK") : NodeRealizer.markerClass);
        realizerConfiguration.extraRealizer = (HM) configuration.get(NodeRealizer.extraClass == null ? NodeRealizer.extraClass = NodeRealizer.loadClass("Z.v.HM") : NodeRealizer.extraClass);
        return realizerConfiguration;
    }

    /**
     * Private; instances come through the package-level constructor below.
     */
    private NodeRealizerRegistry() {
        this.defaultConfiguration = new RealizerConfiguration("DEFAULT");
        this.configurations = new HashMap();
        // Built after the map exists, so the view tracks that same map.
        this.realizerNames = Collections.unmodifiableSet(this.configurations.keySet());
    }

    NodeRealizerRegistry(RegistryMarker registryMarker) {
        this();
    }
}
