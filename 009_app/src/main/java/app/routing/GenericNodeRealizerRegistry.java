package app.routing;

import app.graph.tree.ExtraConfig;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named {@link RealizerConfiguration}s for {@link DelegatingRealizer} instances.
 * <p>
 * The registered configurations can be retrieved by their unique names and applied
 * to {@link DelegatingRealizer} instances.
 * At any moment more than one realizer can share the same configuration.
 * </p>
 * <p>
 * Each configuration holds one object per configuration aspect class.
 * </p>
 */
public final class GenericNodeRealizerRegistry
{
    // the default configuration
    private final RealizerConfiguration defaultConfiguration;

    /**
     * Keyed by configuration name. configurationNames is a read-only view of this key set and
     * follows later additions and removals.
     */
    Map configurations;
    Set configurationNames;

    /**
     * Creates a new factory instance.
     */
    private GenericNodeRealizerRegistry() {
        // The default configuration is never put into configurations, so it is not listed by name
        // and cannot be looked up or required by name.
        super();

        // initialize the default configuration
        this.defaultConfiguration = new RealizerConfiguration("DEFAULT");
        this.configurations = new HashMap();
        this.configurationNames = Collections.unmodifiableSet(this.configurations.keySet());
    }

    /**
     * Creates a map object for storing the aspects of a configuration.
     * @return an empty mapping from aspect classes to aspect objects
     * @see #addConfiguration(String, Map)
     */
    public Map createMap() {
        // Each call returns a new empty map, and the registry keeps no reference to it.
        return new HashMap();
    }

    /**
     * Creates a configuration from the given aspect mapping and registers it under the given name.
     * <p>
     * Note that the configuration object has to be a valid mapping from aspect classes to 
     * the appropriate configuration objects.
     * </p>
     * @param name name of the new configuration
     * @param configuration mapping of aspect classes to configurations
     * @see #createMap()
     */
    public void addConfiguration(final String name, final Map configuration) {
        // An existing name is replaced. Realizers holding the old configuration keep it until
        // setConfiguration is called. Entries are read once, so later changes to the map have no
        // effect.
        final RealizerConfiguration config = createConfiguration(name, configuration);
        this.configurations.put(name, config);
    }

    /**
     * Gets the configuration for the given name.
     * @param configName the name of the configuration
     * @param aspectID a class of a configuration aspect
     * (f.e. {@link NodeConfig}.class)
     * @return the configuration for the given name
     * and the aspect class or <code>null</code>
     */
    public Object getConfigurationForType(final String configName, final Class aspectID) {
        // Returns null for an unknown name, an unlisted aspect class, or an aspect absent from the
        // map. Classes are compared by identity, so a subclass of an aspect class is not matched.
        final RealizerConfiguration config = (RealizerConfiguration)this.configurations.get(configName);
        if (config == null) return null;

        if (aspectID == NodeConfig.class) {
            return config.nodeConfig;
        } else if (aspectID == EdgeConfig.class) {
            return config.edgeConfig;
        } else if (aspectID == LabelConfig.class) {
            return config.labelConfig;
        } else if (aspectID == PortConfig.class) {
            return config.portConfig;
        } else if (aspectID == BendConfig.class) {
            return config.bendConfig;
        } else if (aspectID == ArrowConfig.class) {
            return config.arrowConfig;
        } else if (aspectID == ShapeConfig.class) {
            return config.shapeConfig;
        } else if (aspectID == FontConfig.class) {
            return config.fontConfig;
        } else if (aspectID == ColorConfig.class) {
            return config.colorConfig;
        } else if (aspectID == GroupConfig.class) {
            return config.groupConfig;
        } else if (aspectID == ImageConfig.class) {
            return config.imageConfig;
        } else if (aspectID == ExtraConfig.class) {
            return config.extraConfig;
        } else if (aspectID == DecoratorConfig.class) {
            return config.decoratorConfig;
        } else if (aspectID == RealizerListener.class) {
            return config.listener;
        } else if (aspectID == TextConfig.class) {
            return config.textConfig;
        } else if (aspectID == ProxyConfig.class) {
            return config.proxyConfig;
        } else if (aspectID == DefaultConfig.class) {
            return config.defaultConfig;
        } else {
            return null;
        }
    }

    /**
     * Gets the default configuration.
     * @return the default configuration
     */
    RealizerConfiguration getDefaultConfiguration() {
        return this.defaultConfiguration;
    }

    /**
     * Unlike getConfigurationForType, an unknown name is an error here rather than null.
     */
    RealizerConfiguration requireConfiguration(final String name) {
        final RealizerConfiguration config = (RealizerConfiguration)this.configurations.get(name);
        if (config == null)
            throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");

        return config;
    }

    /**
     * Assigns the configuration with the given name to the given {@link DelegatingRealizer}
     * and refreshes the realizer if its configuration changed.
     * <p>
     * This method throws an {@link IllegalArgumentException} iff the given configuration name
     * does not exist in the repository of this factory.
     * </p>
     * @param realizer the target realizer
     * @param configName the name of an existing configuration
     */
    public void setConfiguration(final DelegatingRealizer realizer, final String configName) {
        final RealizerConfiguration config = requireConfiguration(configName);
        // Identity comparison: assigning the configuration already held skips the listener and
        // both updates.
        if (realizer.configuration != config) {
            realizer.configuration = config;
            refreshRealizer(realizer);
        }
    }

    /**
     * Returns the names of the available configurations.
     * @return a set of available configuration names; the set is unmodifiable
     */
    public Set getConfigurationNames() {
        return this.configurationNames;
    }

    /**
     * Removes the entry in the configuration map for the given <code>name</code> key.
     * @param name the configuration key to be removed
     */
    public void removeConfiguration(final String name) {
        // Only unregisters the name. Realizers already using the configuration keep it, while
        // setConfiguration with this name throws from now on.
        this.configurations.remove(name);
    }

    /**
     * Notifies the listener of the configuration, if any, and updates the given <code>DelegatingRealizer</code>.
     */
    static void refreshRealizer(final DelegatingRealizer realizer) {
        {
            // The listener is told before layout and appearance are updated.
            // realizer.configuration must already be set.
            final RealizerListener listener = realizer.configuration.listener;
            if (listener != null)
                listener.onRealizerChanged(realizer);
        }

        realizer.updateLayout();
        realizer.updateAppearance();
    }
 
    /**
     * Assigns a new configuration and updates the given realizer.
     * @param realizer the realizer to update
     * @param name the name of the new configuration
     * @param configuration the generic configuration object; this object must 
     * provide (possibly <code>null</code>) entries for the aspect keys
     * @see GenericNodeRealizerRegistry#createMap()
     */
    static void assignConfiguration(final DelegatingRealizer realizer, final String name, final Map configuration) {
        // The configuration is built per call and not registered, so no other realizer shares it
        // and its name is not listed.
        realizer.configuration = createConfiguration(name, configuration);
        refreshRealizer(realizer);
    }

    /**
     * Creates a new realizer configuration object from the given generic configuration object.
     */
    private static RealizerConfiguration createConfiguration(final String name, final Map configuration) {
        // Missing keys leave that aspect null. A value of the wrong type fails with a
        // ClassCastException before anything is registered or assigned.
        final RealizerConfiguration config = new RealizerConfiguration(name);
        config.nodeConfig = (NodeConfig)configuration.get(NodeConfig.class);
        config.edgeConfig = (EdgeConfig)configuration.get(EdgeConfig.class);
        config.labelConfig = (LabelConfig)configuration.get(LabelConfig.class);
        config.portConfig = (PortConfig)configuration.get(PortConfig.class);
        config.bendConfig = (BendConfig)configuration.get(BendConfig.class);
        config.arrowConfig = (ArrowConfig)configuration.get(ArrowConfig.class);
        config.shapeConfig = (ShapeConfig)configuration.get(ShapeConfig.class);
        config.fontConfig = (FontConfig)configuration.get(FontConfig.class);
        config.colorConfig = (ColorConfig)configuration.get(ColorConfig.class);
        config.groupConfig = (GroupConfig)configuration.get(GroupConfig.class);
        config.imageConfig = (ImageConfig)configuration.get(ImageConfig.class);
        config.extraConfig = (ExtraConfig)configuration.get(ExtraConfig.class);
        config.decoratorConfig = (DecoratorConfig)configuration.get(DecoratorConfig.class);
        config.listener = (RealizerListener)configuration.get(RealizerListener.class);
        config.textConfig = (TextConfig)configuration.get(TextConfig.class);
        config.proxyConfig = (ProxyConfig)configuration.get(ProxyConfig.class);
        config.defaultConfig = (DefaultConfig)configuration.get(DefaultConfig.class);
        return config;
    }

}
