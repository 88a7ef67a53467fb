/*
 * Keeps named NodePort bundles, each built from a map keyed by component class. Callers can list
 * the names, fetch one component of a bundle, or install a bundle on an AppConfig. A name maps to
 * one bundle, and registering the same name again replaces it.
 */
package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for named node-port definitions (groups of renderer/handler/labeler etc.).
 *
 */
public final class NodePortRegistry {

    final Map configs = new HashMap();
    /**
     * A live read-only view of the keys, so later register and unregister calls show up in it
     * without copying.
     */
    final Set configNames = Collections.unmodifiableSet(configs.keySet());
    /**
     * This class never puts defaultConfig into configs, so it is reached through getDefaultConfig
     * rather than by name.
     */
    final NodePort defaultConfig = new NodePort("DEFAULT");

    NodePortRegistry() {}

    public Map newConfigMap() {
        return new HashMap();
    }

    /**
     * Each of the seven slots is read by its exact Class key. A key missing from a HashMap, such
     * as the one newConfigMap returns, leaves that slot null.
     */
    public void register(String name, Map factories) {
        NodePort config = new NodePort(name);
        config.style = (StyleConfig) factories.get(app.editor.StyleConfig.class);
        config.layout = (LayoutConfig) factories.get(app.editor.LayoutConfig.class);
        config.port = (PortConfig) factories.get(app.editor.PortConfig.class);
        config.renderer = (Renderer) factories.get(app.editor.Renderer.class);
        config.handler = (Handler) factories.get(app.editor.Handler.class);
        config.labeler = (Labeler) factories.get(app.editor.Labeler.class);
        config.decorator = (Decorator) factories.get(app.editor.Decorator.class);
        configs.put(name, config);
    }

    public void unregister(String name) {
        configs.remove(name);
    }


    public Set getConfigNames() {
        return configNames;
    }

    public void applyConfig(AppConfig editor, String name) {
        NodePort config = (NodePort) configs.get(name);
        if( config == null )
            throw new IllegalArgumentException("NodePort configuration does not exist: \""+name+"\"");
        if( editor.nodePort != config )
            editor.nodePort = config;
    }

    public Object getPortOfType(String name, Class type) {
        NodePort config = (NodePort) configs.get(name);
        if( config == null )
            return null;

        // Classes are compared by identity, so a subclass or any type outside these seven returns
        // null. An unknown name also returns null.
        if (type == app.editor.StyleConfig.class)
            return config.style;
        if (type == app.editor.LayoutConfig.class)
            return config.layout;
        if( type == app.editor.PortConfig.class )
            return config.port;
        if( type == app.editor.Renderer.class )
            return config.renderer;
        if( type == app.editor.Handler.class )
            return config.handler;
        if( type == app.editor.Labeler.class )
            return config.labeler;
        if( type == app.editor.Decorator.class)
            return config.decorator;

        return null;
    }

    NodePort getDefaultConfig() {
        return defaultConfig;
    }
}
