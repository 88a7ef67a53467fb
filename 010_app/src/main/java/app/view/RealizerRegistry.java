/*
 * Registry of named node realizer configurations. register builds a RealizerConfiguration from a
 * map of parts keyed by their interface Class objects and stores it under a name. get fetches one
 * part by name and interface, and setConfiguration attaches a named configuration to a
 * GenericNodeRealizer. applyTo then runs the configuration's initializer, invalidates the bounds
 * and repaints. The default configuration lives outside the name map, so it is never returned by
 * name.
 */
package app.view;

import app.view.support.UserDataHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerRegistry {
    private final RealizerConfiguration defaultConfig;
    Map configs;
    /**
     * Read-only view over the keys of configs: register and remove show up in it immediately, and
     * modifying it through getNames throws UnsupportedOperationException.
     */
    Set names;

    /**
     * Callers fill this map with parts keyed by interface Class, for example NodePainter.class
     * mapped to a painter, and then pass it to register.
     */
    public Map createMap() {
        return new HashMap();
    }

    public void register(String name, Map parts) {
        // Registering an existing name replaces the stored configuration. Realizers that already
        // hold the old object keep it until setConfiguration is called for them again.
        RealizerConfiguration config = create(name, parts);
        this.configs.put(name, config);
    }

    /**
     * Returns null for an unknown name, for a type not listed below, or for a part never supplied.
     * Types are compared by identity, so passing an implementing class instead of the interface
     * yields null.
     */
    public Object get(String name, Class type) {
        RealizerConfiguration config = (RealizerConfiguration) this.configs.get(name);
        if (config == null) {
            return null;
        } else if (type == NodePainter.class) {
            return config.painter;
        } else if (type == ContainsTest.class) {
            return config.containsTest;
        } else if (type == IntersectionTest.class) {
            return config.intersectionTest;
        } else if (type == HotSpotPainter.class) {
            return config.hotSpotPainter;
        } else if (type == HotSpotHitTest.class) {
            return config.hotSpotHitTest;
        } else if (type == BoundsCalculator.class) {
            return config.boundsCalculator;
        } else if (type == BoundsChangeHandler.class) {
            return config.boundsChangeHandler;
        } else if (type == LayerHandler.class) {
            return config.layerHandler;
        } else if (type == SizeConstraintProvider.class) {
            return config.sizeConstraintProvider;
        } else if (type == MouseInputEditorProvider.class) {
            return config.editorProvider;
        } else if (type == PortCandidateProvider.class) {
            return config.portCandidateProvider;
        } else if (type == UserDataHandler.class) {
            return config.userDataHandler;
        } else if (type == LabelHandler.class) {
            return config.labelHandler;
        } else if (type == RealizerInitializer.class) {
            return config.initializer;
        } else if (type == StyleProvider.class) {
            return config.styleProvider;
        } else if (type == CloneHandler.class) {
            return config.cloneHandler;
        } else {
            return type == DisposeHandler.class ? config.disposeHandler : null;
        }
    }

    RealizerConfiguration getDefaultConfig() {
        return this.defaultConfig;
    }

    RealizerConfiguration getConfig(String name) {
        RealizerConfiguration config = (RealizerConfiguration) this.configs.get(name);
        // Unlike get, an unknown name here throws IllegalArgumentException instead of returning
        // null.
        if (config == null) {
            throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
        } else {
            return config;
        }
    }

    public void setConfiguration(GenericNodeRealizer realizer, String name) {
        RealizerConfiguration config = this.getConfig(name);
        // Comparison by identity: setting the configuration a realizer already holds skips the
        // initializer and the repaint.
        if (realizer.configuration != config) {
            realizer.configuration = config;
            applyTo(realizer);
        }

    }

    public Set getNames() {
        return this.names;
    }

    /**
     * Realizers already using the removed configuration keep it; a later setConfiguration with
     * that name throws.
     */
    public void remove(String name) {
        this.configs.remove(name);
    }

    /**
     * The initializer is optional. Bounds are invalidated before the repaint so the repaint uses
     * the new configuration's geometry.
     */
    static void applyTo(GenericNodeRealizer realizer) {
        RealizerInitializer initializer = realizer.configuration.initializer;
        if (initializer != null) {
            initializer.initialize(realizer);
        }

        realizer.invalidateBounds();
        realizer.repaint();
    }

    /**
     * Builds a private configuration that never enters configs, and applies it unconditionally,
     * with no identity check.
     */
    static void assign(GenericNodeRealizer realizer, String name, Map parts) {
        realizer.configuration = create(name, parts);
        applyTo(realizer);
    }

    /**
     * A part missing from the map stays null. A value of the wrong type for its key throws
     * ClassCastException here, at registration rather than at use.
     */
    private static RealizerConfiguration create(String name, Map parts) {
        RealizerConfiguration config = new RealizerConfiguration(name);
        config.painter = (NodePainter) parts.get(NodePainter.class);
        config.containsTest = (ContainsTest) parts.get(ContainsTest.class);
        config.intersectionTest = (IntersectionTest) parts.get(IntersectionTest.class);
        config.hotSpotPainter = (HotSpotPainter) parts.get(HotSpotPainter.class);
        config.hotSpotHitTest = (HotSpotHitTest) parts.get(HotSpotHitTest.class);
        config.boundsCalculator = (BoundsCalculator) parts.get(BoundsCalculator.class);
        config.boundsChangeHandler = (BoundsChangeHandler) parts.get(BoundsChangeHandler.class);
        config.layerHandler = (LayerHandler) parts.get(LayerHandler.class);
        config.sizeConstraintProvider = (SizeConstraintProvider) parts.get(SizeConstraintProvider.class);
        config.editorProvider = (MouseInputEditorProvider) parts.get(MouseInputEditorProvider.class);
        config.portCandidateProvider = (PortCandidateProvider) parts.get(PortCandidateProvider.class);
        config.userDataHandler = (UserDataHandler) parts.get(UserDataHandler.class);
        config.labelHandler = (LabelHandler) parts.get(LabelHandler.class);
        config.initializer = (RealizerInitializer) parts.get(RealizerInitializer.class);
        config.styleProvider = (StyleProvider) parts.get(StyleProvider.class);
        config.cloneHandler = (CloneHandler) parts.get(CloneHandler.class);
        config.disposeHandler = (DisposeHandler) parts.get(DisposeHandler.class);
        return config;
    }

    private RealizerRegistry() {
        // Named DEFAULT but not stored in configs, so it appears neither in getNames nor through
        // get.
        this.defaultConfig = new RealizerConfiguration("DEFAULT");
        this.configs = new HashMap();
        // The names view is created once over the live key set, so it never needs rebuilding.
        this.names = Collections.unmodifiableSet(this.configs.keySet());
    }

    RealizerRegistry(RegistryAccess access) {
        this();
    }
}
