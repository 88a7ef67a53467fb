/*
 * Builds named connector configurations from maps keyed by handler interface class, keeps them by
 * name, and lets callers fetch a single handler or apply a whole configuration to a connector.
 * register copies each known handler type out of the map into a HandlerConfig and rejects any map
 * without a PathCalculator and a BendHandler; defaultHandlers supplies exactly those two, so a
 * caller can add to it before registering. getNames gives a read-only live view of the registered
 * names. applyTo switches a connector's configuration only when it differs, then notifies that
 * configuration's change handler and refreshes the connector.
 */
package app.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConnectorRegistry {

    @SuppressWarnings("unchecked") // raw map
    public Map defaultHandlers() {
        // A new mutable map is made on each call, so one caller adding handlers to it does not
        // affect another caller's map.
        Map handlers = new HashMap();
        handlers.put(BendHandler.class, new DefaultBendHandler());
        handlers.put(PathCalculator.class, new DefaultPathCalculator());
        return handlers;
    }

    @SuppressWarnings("unchecked") // raw map
    public void register(String name, Map handlers) {
        final HandlerConfig config = new HandlerConfig(name);
        // A type missing from the map leaves its field null, and a value that is not of its key's
        // type throws ClassCastException here.
        config.paintHandler = (PaintHandler) handlers.get(PaintHandler.class);
        config.hitTestHandler = (HitTestHandler) handlers.get(HitTestHandler.class);
        config.boundsHandler = (BoundsHandler) handlers.get(BoundsHandler.class);
        config.arrowHandler = (ArrowHandler) handlers.get(ArrowHandler.class);
        config.labelHandler = (LabelHandler) handlers.get(LabelHandler.class);
        config.pathCalculator = (PathCalculator) handlers.get(PathCalculator.class);
        config.copyHandler = (CopyHandler) handlers.get(CopyHandler.class);
        config.selectionHandler = (SelectionHandler) handlers.get(SelectionHandler.class);
        config.portHandler = (PortHandler) handlers.get(PortHandler.class);
        config.styleHandler = (StyleHandler) handlers.get(StyleHandler.class);
        config.bendHandler = (BendHandler) handlers.get(BendHandler.class);
        config.intersectionHandler = (IntersectionHandler) handlers.get(IntersectionHandler.class);
        config.containsHandler = (ContainsHandler) handlers.get(ContainsHandler.class);
        config.changeHandler = (ChangeHandler) handlers.get(ChangeHandler.class);
        config.serializationHandler = (SerializationHandler) handlers.get(SerializationHandler.class);
        config.userDataHandler = (UserDataHandler) handlers.get(UserDataHandler.class);
        // The required checks come after all lookups but before the put, so a rejected map leaves
        // the registry unchanged.
        if (config.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (config.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        // Registering an existing name replaces its earlier configuration.
        configs.put(name, config);
    }

    public void unregister(String name) {
        configs.remove(name);
    }

    /**
     * Returns null for an unknown name, for a type not listed below, or for a type the registered
     * map did not supply. Types are matched by class identity, so a subinterface or implementation
     * class also yields null.
     */
    public Object getHandler(String name, Class handlerType) {
        final HandlerConfig config = (HandlerConfig) configs.get(name);
        if (config == null) {
            return null;
        }
        if (handlerType == PaintHandler.class) return config.paintHandler;
        if (handlerType == HitTestHandler.class) return config.hitTestHandler;
        if (handlerType == BoundsHandler.class) return config.boundsHandler;
        if (handlerType == ArrowHandler.class) return config.arrowHandler;
        if (handlerType == LabelHandler.class) return config.labelHandler;
        if (handlerType == PathCalculator.class) return config.pathCalculator;
        if (handlerType == CopyHandler.class) return config.copyHandler;
        if (handlerType == SelectionHandler.class) return config.selectionHandler;
        if (handlerType == PortHandler.class) return config.portHandler;
        if (handlerType == StyleHandler.class) return config.styleHandler;
        if (handlerType == BendHandler.class) return config.bendHandler;
        if (handlerType == IntersectionHandler.class) return config.intersectionHandler;
        if (handlerType == ContainsHandler.class) return config.containsHandler;
        if (handlerType == ChangeHandler.class) return config.changeHandler;
        if (handlerType == SerializationHandler.class) return config.serializationHandler;
        if (handlerType == UserDataHandler.class) return config.userDataHandler;
        return null;
    }

    public Set getNames() {
        // The returned set is an unmodifiable view over the configs keys, so it reflects later
        // register and unregister calls.
        return configNames;
    }

    HandlerConfig getDefaultConfig() {
        // The default configuration is never put into configs, so the name "DEFAULT" does not
        // reach it through getHandler or applyTo.
        return defaultConfig;
    }

    public void applyTo(Connector connector, String name) {
        final HandlerConfig config = (HandlerConfig) configs.get(name);
        if (config == null) {
            throw new IllegalArgumentException();
        }

        // Configurations are compared by reference, so applying the name a connector already uses
        // does nothing: no notification and no refresh.
        if (Connector.configOf(connector) != config) {
            Connector.setConfig(connector, config);
            // This reads the change handler of the newly set configuration, not the old one.
            if (Connector.configOf(connector).changeHandler != null) {
                Connector.configOf(connector).changeHandler.configChanged(connector);
            }
            connector.refresh();
        }
    }

    private final HandlerConfig defaultConfig = new HandlerConfig("DEFAULT");

    Map configs;
    Set configNames;

    ConnectorRegistry() {
        defaultConfig.bendHandler = new DefaultBendHandler();
        defaultConfig.pathCalculator = new DefaultPathCalculator();
        configs = new HashMap();
        // The names view is created once over this map, so configs must not be reassigned later or
        // getNames would show a stale set.
        configNames = Collections.unmodifiableSet(configs.keySet());
    }

}
