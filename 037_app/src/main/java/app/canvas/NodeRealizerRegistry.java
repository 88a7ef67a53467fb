package app.canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.canvas.layout.NodeLayoutRealizer;

/**
 * Holds named node realizer configurations. Each configuration maps a realizer interface class to
 * one implementation.
 */
public final class NodeRealizerRegistry {
    /**
     * This instance is never put into the realizers map, so looking up "DEFAULT" by name finds
     * nothing unless a configuration was registered under that name.
     */
    private final RealizerConfiguration defaultConfiguration
            = new RealizerConfiguration("DEFAULT");
    /**
     * The known realizer configurations, keyed by name, that
     * can be applied to {@link GraphNode}s.
     *
     * @see #register(String,Map)
     * @see #removeConfiguration(String)
     */
    Map realizers = new HashMap();

    /**
     * The names of the realizer configurations.
     *
     * @see #getRealizerNames()
     */
    Set realizerNames = Collections.unmodifiableSet(realizers.keySet());

    NodeRealizerRegistry() {
    }

    /**
     * Constructs a new Map to be filled and passed to {@link #register}
     * to register a new realizer configuration.
     * @return a new Map to store classes and realizers.
     */
    public Map newMap() {
        return new HashMap();
    }

    /**
     * Registers a new named configuration.
     * <p>
     * Assigns the values of the given map to the various realizer
     * interfaces used as keys.
     * </p>
     * @param name the name of the configuration
     * @param map key/value pairs where the keys are base interface classes,
     * and the values are implementations of them.
     * @see #newMap()
     */
    public void register(final String name, final Map map) {
        // A name that is already registered is replaced by a new configuration object. Nodes still
        // holding the old object keep it until setRealizer is called for them again.
        RealizerConfiguration pm = createConfiguration(name, map);
        realizers.put(name, pm);
    }

    /**
     * Determine the realizer that has been registered for the given name
     * and the given interface class.
     *
     * @param name the realizer configuration name
     * @param realizerClass the class of interest
     * @return an object implementing <code>realizerClass</code>, or null
     * if there is no such configuration or realizer.
     */
    public Object getRealizer(final String name, final Class realizerClass) {
        // Classes are matched by identity. A subinterface or an implementation class yields null,
        // the same as an unknown name or an unset slot.
        RealizerConfiguration pm
                = (RealizerConfiguration) realizers.get(name);
        if (pm == null) {
            return null;
        }

        if (realizerClass == NodeBackgroundRealizer.class) {
            return pm.backgroundRealizer;
        } else if (realizerClass == NodeLabelRealizer.class) {
            return  pm.labelRealizer;
        } else if (realizerClass == NodeShapeRealizer.class) {
            return pm.shapeRealizer;
        } else if (realizerClass == NodeBorderRealizer.class) {
            return  pm.borderRealizer;
        } else if (realizerClass == NodeIconRealizer.class) {
            return  pm.iconRealizer;
        } else if (realizerClass == NodeTooltipRealizer.class) {
            return  pm.tooltipRealizer;
        } else if (realizerClass == NodePortRealizer.class) {
            return  pm.portRealizer;
        } else if (realizerClass == NodeDecorationRealizer.class) {
            return  pm.decorationRealizer;
        } else if (realizerClass == NodeStateRealizer.class) {
            return  pm.stateRealizer;
        } else if (realizerClass == NodeInteractionRealizer.class) {
            return  pm.interactionRealizer;
        } else if (realizerClass == NodeSelectionRealizer.class) {
            return  pm.selectionRealizer;
        } else if (realizerClass == NodeLayoutRealizer.class) {
            return  pm.layoutRealizer;
        } else if (realizerClass == NodeTextRealizer.class) {
            return  pm.textRealizer;
        } else if (realizerClass == RealizerChangeListener.class) {
            return  pm.changeListener;
        } else if (realizerClass == NodeSizeRealizer.class) {
            return  pm.sizeRealizer;
        } else if (realizerClass == NodeColorRealizer.class) {
            return  pm.colorRealizer;
        } else if (realizerClass == NodeUserDataRealizer.class) {
            return  pm.userDataRealizer;
        }
        return null;
    }

    /**
     * Returns the default configuration, never null.
     *
     * @return the default configuration, never null.
     */
    RealizerConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Returns a named RealizerConfiguration.
     * Throws an IllegalArgumentException if no such named
     * RealizerConfiguration exists.
     *
     * @param configurationName name of the RealizerConfiguration.
     * @return the RealizerConfiguration with the required name.
     */
    RealizerConfiguration requireConfiguration(final String configurationName) {
        RealizerConfiguration c = (RealizerConfiguration)
                realizers.get(configurationName);
        // HashMap accepts a null key, so a null name fails here only if nothing was registered
        // under null.
        if (c == null) {
              throw new IllegalArgumentException(
                      "Given configuration for GenericNodeRealizer does not exist: \""
                            +configurationName+"\"");
        }
        return c;
    }

    /**
     * Applies the named realizer configuration to the given node and
     * refreshes the node if its configuration changed.
     *
     * @param n the node
     * @param name name of a registered realizer configuration.
     */
    public void setRealizer(final GraphNode n, final String name) {
        RealizerConfiguration c = requireConfiguration(name);
        // The comparison is by reference. Re-applying the current configuration does not refresh
        // the node, but a configuration re-registered under the same name is a new object and does
        // refresh it.
        if (n.configuration != c) {
            n.configuration = c;
            refreshNode(n);
        }
    }

    /**
     * Returns an unmodifiable set of the names of the
     * known realizers.
     * @return the known realizer names.
     */
    public Set getRealizerNames() {
        // This is a live view of the map's keys, so it reflects later register and
        // removeConfiguration calls.
        return realizerNames;
    }

    /**
     * Removes a named configuration from this registry.
     *
     * @param name the name of the configuration to be removed
     */
    public void removeConfiguration(String name) {
        // Nodes already using this configuration keep it. Removing an unknown name does nothing.
        realizers.remove(name);
    }

    /**
     * Refreshes the node: notifies the change listener of its
     * configuration, if any, then recomputes its size and paint.
     *
     * @param n the node
     */
    static void refreshNode(final GraphNode n) {
        // The node's configuration must be non-null. The listener runs before size and paint are
        // recomputed, so it sees the old computed values.
        RealizerChangeListener l = n.configuration.changeListener;
        if (l != null) {
            l.changed(n);
        }
        n.recomputeSize();
        n.recomputePaint();
    }

    /**
     * Builds a private, unregistered configuration for this node alone. It always refreshes the
     * node, even if nothing changed.
     */
    static void applyConfiguration(GraphNode node, final String name, final Map m) {
        node.configuration = createConfiguration(name, m);
        refreshNode(node);
    }

    /**
     * The map is read only once, so later changes to it do not affect the result. Missing keys
     * leave their slot null. A value of the wrong type throws ClassCastException.
     */
    private static RealizerConfiguration createConfiguration(final String name, Map m) {
        RealizerConfiguration pm = new RealizerConfiguration(name);
            pm.backgroundRealizer =
                    (NodeBackgroundRealizer) m.get(NodeBackgroundRealizer.class);
            pm.labelRealizer =
                    (NodeLabelRealizer) m.get(NodeLabelRealizer.class);
            pm.shapeRealizer =
                    (NodeShapeRealizer) m.get(NodeShapeRealizer.class);
            pm.borderRealizer =
                    (NodeBorderRealizer) m.get(NodeBorderRealizer.class);
            pm.iconRealizer =
                    (NodeIconRealizer) m.get(NodeIconRealizer.class);
            pm.tooltipRealizer =
                    (NodeTooltipRealizer) m.get(NodeTooltipRealizer.class);
            pm.portRealizer =
                    (NodePortRealizer) m.get(NodePortRealizer.class);
            pm.decorationRealizer =
                    (NodeDecorationRealizer) m.get(NodeDecorationRealizer.class);
            pm.stateRealizer =
                    (NodeStateRealizer) m.get(NodeStateRealizer.class);
            pm.interactionRealizer =
                    (NodeInteractionRealizer) m.get(NodeInteractionRealizer.class);
            pm.selectionRealizer =
                    (NodeSelectionRealizer) m.get(NodeSelectionRealizer.class);
            pm.layoutRealizer =
                    (NodeLayoutRealizer) m.get(NodeLayoutRealizer.class);
            pm.textRealizer =
                    (NodeTextRealizer) m.get(NodeTextRealizer.class);
            pm.changeListener =
                    (RealizerChangeListener) m.get(RealizerChangeListener.class);
            pm.sizeRealizer =
                    (NodeSizeRealizer) m.get(NodeSizeRealizer.class);
            pm.colorRealizer =
                    (NodeColorRealizer) m.get(NodeColorRealizer.class);
            pm.userDataRealizer =
                    (NodeUserDataRealizer) m.get(NodeUserDataRealizer.class);
            return pm;
    }


}
