package app.label;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class for registering and looking up {@link EdgeConfig} instances.
 */
public final class ConfigRegistry {

    /**
     * Holds only a bend handler and a path calculator. It is never put into configs, so get,
     * applyTo and getNames do not see it under "DEFAULT".
     */
    private final EdgeConfig defaultConfig = new EdgeConfig("DEFAULT");

    Map configs;
    Set names;

    ConfigRegistry() {
        this.defaultConfig.bendHandler = new DefaultBendHandler();
        this.defaultConfig.pathCalculator = new DefaultPathCalculator();

        this.configs = new HashMap();
        // A live read-only view of the keys: later load and remove calls show up in it, and
        // callers cannot change the registry through it.
        this.names = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Returns a map that maps class objects to default handlers. Such a map is
     * suitable as argument for {@link ConfigRegistry#load(String, Map)}.
     * 
     * @return a map that defines default instances for the bend handler and
     *         path calculator classes.
     */
    public Map defaultHandlers() {
        // Fresh instances on every call, so the returned map can be changed and passed to load
        // without affecting other callers.
        Map result = new HashMap();
        result.put(BendHandler.class, new DefaultBendHandler());
        result.put(PathCalculator.class, new DefaultPathCalculator());
        return result;
    }

    /**
     * Loads a configuration. This mechanism can be used to load customized
     * configurations.
     * 
     * @param configName
     *            name of the configuration.
     * @param handlers
     *            contains the handler instances to be used, keyed by their
     *            handler class.
     * @throws IllegalArgumentException
     *            if no {@link PathCalculator} or no {@link BendHandler} is given.
     */
    public void load(String configName, Map handlers) {
        // Any handler class missing from the map leaves its field null. The config is fully built
        // and checked before it is stored, so a failed load registers nothing.
        EdgeConfig tmpConfig = new EdgeConfig(configName);
        tmpConfig.painter = (EdgePainter) handlers.get(EdgePainter.class);
        tmpConfig.containsTest = (ContainsTest) handlers.get(ContainsTest.class);
        tmpConfig.intersectionTest = (IntersectionTest) handlers.get(IntersectionTest.class);
        tmpConfig.boundsCalculator = (BoundsCalculator) handlers.get(BoundsCalculator.class);
        tmpConfig.arrowPainter = (ArrowPainter) handlers.get(ArrowPainter.class);
        tmpConfig.pathCalculator = (PathCalculator) handlers.get(PathCalculator.class);
        tmpConfig.bendPainter = (BendPainter) handlers.get(BendPainter.class);
        tmpConfig.portPainter = (PortPainter) handlers.get(PortPainter.class);
        tmpConfig.highlightPainter = (HighlightPainter) handlers.get(HighlightPainter.class);
        tmpConfig.pathRenderer = (PathRenderer) handlers.get(PathRenderer.class);
        tmpConfig.bendHandler = (BendHandler) handlers.get(BendHandler.class);
        tmpConfig.labelLayouter = (LabelLayouter) handlers.get(LabelLayouter.class);
        tmpConfig.userDataHandler = (UserDataHandler) handlers.get(UserDataHandler.class);
        tmpConfig.initializer = (EdgeInitializer) handlers.get(EdgeInitializer.class);
        tmpConfig.copyHandler = (CopyHandler) handlers.get(CopyHandler.class);
        tmpConfig.styleProvider = (StyleProvider) handlers.get(StyleProvider.class);

        // Only the path calculator and the bend handler are required; every other handler may stay
        // null.
        if (tmpConfig.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (tmpConfig.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }

        // Replaces any config of the same name. An edge still holding the old object no longer
        // matches the new one, so a later applyTo reconfigures it.
        this.configs.put(configName, tmpConfig);
    }

    /**
     * Returns a handler of the specified type.
     * 
     * @param configName
     *            configuration name.
     * @param handlerClass
     *            handler class.
     * @return a registered item; may be <code>null</code>.
     * @see #load(String, Map)
     * @see #applyTo(ConfigurableEdge, String)
     * @see #defaultHandlers()
     */
    public Object get(String configName, Class handlerClass) {

        // An unknown name, a class not listed below and a handler that was never set all return
        // null, so callers cannot tell these cases apart.
        EdgeConfig config = (EdgeConfig) this.configs.get(configName);
        if (config == null) {
            return null;
        }
        // Classes are compared by identity, so a subtype of a handler interface does not match.
        if (handlerClass == EdgePainter.class) {
            return config.painter;
        }
        if (handlerClass == ContainsTest.class) {
            return config.containsTest;
        }
        if (handlerClass == IntersectionTest.class) {
            return config.intersectionTest;
        }
        if (handlerClass == BoundsCalculator.class) {
            return config.boundsCalculator;
        }
        if (handlerClass == ArrowPainter.class) {
            return config.arrowPainter;
        }
        if (handlerClass == PathCalculator.class) {
            return config.pathCalculator;
        }
        if (handlerClass == BendPainter.class) {
            return config.bendPainter;
        }
        if (handlerClass == PortPainter.class) {
            return config.portPainter;
        }
        if (handlerClass == HighlightPainter.class) {
            return config.highlightPainter;
        }
        if (handlerClass == PathRenderer.class) {
            return config.pathRenderer;
        }
        if (handlerClass == BendHandler.class) {
            return config.bendHandler;
        }
        if (handlerClass == LabelLayouter.class) {
            return config.labelLayouter;
        }
        if (handlerClass == UserDataHandler.class) {
            return config.userDataHandler;
        }
        if (handlerClass == EdgeInitializer.class) {
            return config.initializer;
        }
        if (handlerClass == CopyHandler.class) {
            return config.copyHandler;
        }
        if (handlerClass == StyleProvider.class) {
            return config.styleProvider;
        }
        return null;
    }

    EdgeConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * Applies a configuration to the specified object. This takes configuration
     * information from the config bean that has been registered under the given
     * <code>configName</code>. Nothing happens if the instance already uses
     * that configuration.
     * 
     * @param instance
     *            the instance that will take over the configuration.
     * @param configName
     *            configuration name.
     * @throws IllegalArgumentException
     *            if no configuration is registered under <code>configName</code>.
     */
    public void applyTo(ConfigurableEdge instance, String configName) {
        EdgeConfig config;
        config = (EdgeConfig) this.configs.get(configName);
        if (config == null) {
            throw new IllegalArgumentException();
        }
        // Identity check: applying the same config object again is a no-op, so the initializer is
        // not run twice.
        if (ConfigurableEdge.getConfig(instance) != config) {
            ConfigurableEdge.setConfig(instance, config);
            // Runs after setConfig, so the initializer sees the new config; configChanged comes
            // only after initialization.
            if (ConfigurableEdge.getConfig(instance).initializer != null) {
                ConfigurableEdge.getConfig(instance).initializer.initialize(instance);
            }
            instance.configChanged();
        }
    }

    /**
     * Returns all config names that have been registered.
     * 
     * @return a Set of registered config names.
     */
    public Set getNames() {
        return this.names;
    }

    /**
     * Removes the specified configuration from the registry.
     * 
     * @param configName
     *            configuration name.
     * @see #get(String, Class)
     */
    public void remove(String configName) {
        // Removing an unknown name does nothing. Edges already using the config are not touched.
        this.configs.remove(configName);
    }
}
