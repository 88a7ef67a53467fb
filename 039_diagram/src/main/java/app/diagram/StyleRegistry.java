/*
 * Keeps named style configurations. Each is a StyleConfig whose component fields are filled from a
 * map keyed by component class. register checks and stores a configuration under its name, lookup
 * reads one component back by class, and attach gives a stored configuration to a DiagramView and
 * resets the view. All names live in one HashMap, and the name set is a view over it, so register
 * and unregister show there at once. A separate default configuration holds only a bend handler
 * and a path calculator and sits outside that map.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StyleRegistry {
    /**
     * Built apart from configs and never put into it. lookup and attach cannot reach it by the
     * name "DEFAULT" unless a caller registers that name; only getDefaultConfig hands it out.
     */
    private final StyleConfig defaultConfig;
    /**
     * Maps each configuration name to its StyleConfig. It is a raw map, so entries are cast back
     * to StyleConfig on every read.
     */
    Map configs;
    /**
     * A read-only view over the keys of configs, not a copy: callers cannot modify it, but it
     * changes as configurations are registered or removed.
     */
    Set configNames;

    StyleRegistry() {
        defaultConfig = new StyleConfig("DEFAULT");
        // Only the two components that register requires are set here; every other style field of
        // the default is left as StyleConfig creates it.
        defaultConfig.bendHandling = new BendHandler();
        defaultConfig.pathCalculator = new DefaultPathCalculator();
        configs = new HashMap();
        // The view must wrap the same map instance that register and unregister change; assigning
        // a new map to configs later would leave this view on the old one.
        configNames = Collections.unmodifiableSet(configs.keySet());
    }

    /// Creates the built-in bend handler and the built-in default path calculator
    /// and returns an object that maps these components to the corresponding
    /// classes. This map is suitable as an argument to [#register].
    public Map createDefaultRegistries() {
        // Builds fresh instances on every call, so configurations registered from separate calls
        // share no component objects. Registering this map alone gives a configuration whose other
        // fourteen style fields are null.
        Map result = new HashMap();
        result.put(BendHandling.class, new BendHandler());
        result.put(PathCalculator.class, new DefaultPathCalculator());
        return result;
    }

    /// @param configName The name of the configuration to register.
    /// @param config The components of the configuration, keyed by their
    ///        classes.
    /// @throw IllegalArgumentException `config` has no path calculator or no
    ///        bend handler.
    public void register(String configName, Map config) {
        // Each component is read from config by its exact class key. A missing key leaves the
        // field null, and a value of the wrong type throws ClassCastException from the cast.
        StyleConfig registered = new StyleConfig(configName);
        try {
            registered.nodeStyle = (NodeStyle) config.get(NodeStyle.class);
            registered.edgeStyle = (EdgeStyle) config.get(EdgeStyle.class);
            registered.labelStyle = (LabelStyle) config.get(LabelStyle.class);
            registered.portStyle = (PortStyle) config.get(PortStyle.class);
            registered.groupStyle = (GroupStyle) config.get(GroupStyle.class);
            registered.pathCalculator = (PathCalculator) config.get(PathCalculator.class);
            registered.markerStyle = (MarkerStyle) config.get(MarkerStyle.class);
            registered.selectionStyle = (SelectionStyle) config.get(SelectionStyle.class);
            registered.layoutStyle = (LayoutStyle) config.get(LayoutStyle.class);
            registered.shadowStyle = (ShadowStyle) config.get(ShadowStyle.class);
            registered.bendHandling = (BendHandling) config.get(BendHandling.class);
            registered.connectorStyle = (ConnectorStyle) config.get(ConnectorStyle.class);
            registered.arrowStyle = (ArrowStyle) config.get(ArrowStyle.class);
            registered.decorationStyle = (DecorationStyle) config.get(DecorationStyle.class);
            registered.textStyle = (TextStyle) config.get(TextStyle.class);
            registered.viewStyle = (ViewStyle) config.get(ViewStyle.class);

            // The two required components are checked only after all fields are read. Throwing
            // here skips the put below, so a rejected configuration is never stored and any
            // earlier one under that name stays.
            if (registered.pathCalculator == null)
                throw new IllegalArgumentException("Need PathCalculator instance!");
            if (registered.bendHandling == null)
                throw new IllegalArgumentException("Need BendHandler instance!");
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
        // An existing entry under the same name is replaced by a new StyleConfig object. Because
        // attach compares by identity, a later attach with that name switches even views attached
        // earlier.
        configs.put(configName, registered);
    }

    /// @param configName The name of a registered configuration.
    /// @param componentType The class the component was registered under.
    /// @return The component, or `null` if there is no such configuration or
    ///        component.
    public Object lookup(String configName, Class componentType) {
        // For an unknown name this is null, and the method returns null without looking at
        // componentType.
        StyleConfig config = (StyleConfig) configs.get(configName);
        try {
            if (config != null) {
                try {
                    // Class objects are compared by identity, so only the exact key class used in
                    // register matches; a subclass or superinterface of NodeStyle falls through
                    // every test.
                    if (componentType == NodeStyle.class)
                            return config.nodeStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == EdgeStyle.class)
                            return config.edgeStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == LabelStyle.class)
                            return config.labelStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == PortStyle.class)
                            return config.portStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == GroupStyle.class)
                            return config.groupStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == PathCalculator.class)
                            return config.pathCalculator;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == MarkerStyle.class)
                            return config.markerStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == SelectionStyle.class)
                            return config.selectionStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == LayoutStyle.class)
                            return config.layoutStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == ShadowStyle.class)
                            return config.shadowStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == BendHandling.class)
                            return config.bendHandling;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == ConnectorStyle.class)
                            return config.connectorStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == ArrowStyle.class)
                            return config.arrowStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == DecorationStyle.class)
                            return config.decorationStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == TextStyle.class)
                            return config.textStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                try {
                    if (componentType == ViewStyle.class)
                            return config.viewStyle;
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
                // Reached when componentType is none of the sixteen classes that register reads.
                return null;
            } else {
                return null;
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }
    
    /**
     * Returns the configuration built in the constructor, the one holding only the bend handler
     * and the path calculator.
     */
    StyleConfig getDefaultConfig() {
        return defaultConfig;
    }
    
    /// Switches `element` to the named configuration, if it does not use it
    /// already.
    ///
    /// @throw IllegalArgumentException No configuration is registered under
    ///        `configurationName`.
    public void attach(DiagramView element, String configurationName) {
        // The name is resolved before the element is touched, so an unknown name throws with no
        // message and leaves element unchanged.
        StyleConfig config = (StyleConfig) configs.get(configurationName);
        try {
            if (config != null) {
                try {
                    // Identity check: an element that already holds this exact StyleConfig is left
                    // alone, and neither the decoration attach nor reset runs.
                    if (DiagramView.getConfig(element) != config) {
                        try {
                            DiagramView.setConfig(element, config);
                            // The config is read back from the element after it is set, and its
                            // decoration style, if present, is attached before reset runs.
                            if (DiagramView.getConfig(element).decorationStyle != null) {
                                DiagramView.getConfig(element).decorationStyle.attach(element);
                            }
                            element.reset();
                        } catch (IllegalArgumentException ex) {
                            throw ex;
                        }
                    }
                } catch (IllegalArgumentException ex) {
                    throw ex;
                }
            } else {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }
    
    /// @return The set of the style configuration names that have been
    ///        [registered](#register).
    public Set getConfigNames() {
        // Returns the same live view each time. Iterating it while configs is changed by register
        // or unregister is subject to HashMap's fail-fast iteration.
        return configNames;
    }
    
    /// Unregisters an installed configuration.
    ///
    /// @param configName The name of the style configuration to remove.
    public void unregister(String configName) {
        // Removing an unknown name does nothing. The name leaves getConfigNames at once, and only
        // the map entry is dropped, so elements given this config by attach are not reset here.
        configs.remove(configName);
    }
}
