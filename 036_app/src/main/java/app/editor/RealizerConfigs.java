package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.editor.support.PortProvider;

/**
 * This class manages named {ItemRealizer} configurations
 * (as described by {RealizerConfig}s), each built from a template map
 * whose keys are the types of the configuration parts.
 */
public final class RealizerConfigs {

    /** 
     * Stores the default realizer configuration.
     */
    private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");

    /** 
     * Maintains the registered configurations. The
     * keys are the names of the configurations.
     */
    Map configs = new HashMap();

    /**
     * An unmodifiable view of the registered names. 
     */
    Set configNames = Collections.unmodifiableSet(configs.keySet());

    /**
     * Instances are created only through the token constructor.
     */
    private RealizerConfigs() {
        // no op
    }

    /**
     * Creates a new, empty template map.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * Registers a configuration built from the template map under the given key.
     * @param key The key under which retrieval is possible
     * @param m The template map, keyed by the types of the configuration parts
     */
    public void register(String key, Map m) {
        // An existing entry under the same key is replaced. Realizers that already hold the old
        // config keep it until setConfig is called again.
        RealizerConfig c;

        c = createConfig(key, m);
        configs.put(key, c);
    }

    /**
     * Returns the part of the configuration registered under <code>key</code>
     * whose type is <code>lookupKey</code>, or null if there is no such
     * configuration or the type is not handled.
     */
    public Object lookup(String key, Class lookupKey) {
        RealizerConfig c;

        // An unregistered key, an unhandled type and a part that was absent from the template map
        // all give null, and callers cannot tell them apart.
        c = (RealizerConfig) configs.get(key);
        if (c == null) {
            return null;
        }
        
        // Matching uses class identity, so a subtype or supertype of a part type never matches.
        if (lookupKey == NodePainter.class) {
            return c.painter;
        }
        
        if (lookupKey == ContainsTest.class) {
            return c.containsTest;
        }
        if (lookupKey == IntersectionTest.class) {
            return c.intersectionTest;
        }
        if (lookupKey == OutlineProvider.class) {
            return c.outlineProvider;
        }

        if (lookupKey == HandlePainter.class) {
            return c.handlePainter;
        }
        if (lookupKey == HandleHitTest.class) {
            return c.handleHitTest;
        }
        if (lookupKey == LayerHandler.class) {
            return c.layerHandler;
        }
        if (lookupKey == BoundsHandler.class) {
            return c.boundsHandler;
        }
        if (lookupKey == SizeConstraints.class) {
            return c.sizeConstraints;
        }
        if (lookupKey == EditorProvider.class) {
            return c.editorProvider;
        }
        if (lookupKey == UnionBoundsCalculator.class) {
            return c.unionBoundsCalculator;
        }

        if (lookupKey == PortProvider.class) {
            return c.portProvider;
        }
        if (lookupKey == LabelHandler.class) {
            return c.labelHandler;
        }
        if (lookupKey == ItemSelector.class) {
            return c.selector;
        }
        if (lookupKey == UserDataHandler.class) {
            return c.userDataHandler;
        }
        if (lookupKey == StyleProvider.class) {
            return c.styleProvider;
        }
        if (lookupKey == TooltipProvider.class) {
            return c.tooltipProvider;
        }
        // unhandled case
        return null;
    }

    /**
     * Returns the default configuration.
     */
    RealizerConfig defaultConfig() {
        // The default config is not stored in the configs map, so getConfig and lookup do not find
        // it under its name.
        return defaultConfig;
    }

    /**
     * Returns the configuration registered under the given id.
     * @throws IllegalArgumentException if the given id does not
     * correspond to a registered configuration
     */
    RealizerConfig getConfig(String id) {
        RealizerConfig c;

        c = (RealizerConfig)configs.get(id);
        if (c == null) {
            // Only thrown for an unknown id. A registered config is never null here.
            throw new IllegalArgumentException(
                "Given configuration for GenericNodeRealizer does not exist: "
                    + "\""
                    + id
                    + "\"");
        }
        return c;
    }

    /**
     * Assigns the configuration registered under the given id to the
     * realizer and applies it if the realizer's configuration changed.
     */
    public void setConfig(ItemRealizer r, String id) {
        RealizerConfig c;

        c = getConfig(id);
        // Identity comparison, so a config re-registered under the same id is a new object and is
        // applied again.
        if (r.config != c) {
            r.config = c;
            applyConfig(r);
        }
    }

    /**
     * Returns the set of registered configuration names. <br>
     * The returned set is not modifiable.
     * @return the set of registered realizer configuration
     * names as {String} objects.
     */
    public Set getConfigNames() {
        // A live view of the map's keys, so later register and unregister calls show up in it.
        return configNames;
    }

    /**
     * Removes the configuration registered under the given id.
     */
    public void unregister(String id) {
        configs.remove(id);
    }

    /**
     * Passes the realizer to the selector of its configuration, if any,
     * and then updates the realizer.
     */
    static void applyConfig(ItemRealizer r) {
        ItemSelector sel;

        // The selector runs before configChanged and refresh, so they see any changes it made to
        // the realizer.
        sel = r.config.selector;
        if (sel != null) {
            sel.select(r);
        }
        r.configChanged();
        r.refresh();
    }

    /**
     * Builds a configuration from the map and applies it to the realizer.
     */
    static void configure(ItemRealizer r, String id, Map m) {
        // Assigns and applies the config without comparing it to the current one and without
        // registering it.
        r.config = RealizerConfigs.createConfig(id, m);
        applyConfig(r);
    }

    /**
     * Builds a configuration whose parts are looked up in the map by their types.
     */
    private static RealizerConfig createConfig(String id, Map m) {
        RealizerConfig c;

        // Each part is read from the map once, here. Later changes to the template map do not
        // affect this config. Missing types leave their parts null.
        c = new RealizerConfig(id);

        // A value stored under a type key but not of that type throws ClassCastException.
        c.painter = (NodePainter) m.get(NodePainter.class);
        c.containsTest = (ContainsTest) m.get(ContainsTest.class);
        c.intersectionTest = (IntersectionTest) m.get(IntersectionTest.class);
        c.outlineProvider = (OutlineProvider) m.get(OutlineProvider.class);
        c.handlePainter = (HandlePainter) m.get(HandlePainter.class);
        c.handleHitTest = (HandleHitTest) m.get(HandleHitTest.class);
        c.layerHandler = (LayerHandler) m.get(LayerHandler.class);
        c.boundsHandler = (BoundsHandler) m.get(BoundsHandler.class);
        c.sizeConstraints = (SizeConstraints) m.get(SizeConstraints.class);
        c.editorProvider = (EditorProvider) m.get(EditorProvider.class);
        c.unionBoundsCalculator = (UnionBoundsCalculator) m.get(UnionBoundsCalculator.class);
        c.portProvider = (PortProvider) m.get(PortProvider.class);
        c.labelHandler = (LabelHandler) m.get(LabelHandler.class);
        c.selector = (ItemSelector) m.get(ItemSelector.class);
        c.userDataHandler = (UserDataHandler) m.get(UserDataHandler.class);
        c.styleProvider = (StyleProvider) m.get(StyleProvider.class);
        c.tooltipProvider = (TooltipProvider) m.get(TooltipProvider.class);

        return c;
    }

    RealizerConfigs(ConfigsToken token) {
        this();
    }

}
