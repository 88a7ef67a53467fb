/*
 * Holds named bundles of editing strategies, each keyed by its interface Class. register copies
 * strategies out of a Class-keyed map into a ModeStrategies bundle, getHandler reads one back by
 * mode name and Class, and activate makes a bundle the current mode of a ModeManager. A default
 * bundle with a NodeEditTool and a DefaultPathCalculator is built in the constructor but kept
 * apart from the named bundles. The mode-name set handed to callers is a read-only live view of
 * the registry's keys.
 */
package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Knows the strategies for all the editing modes.
 */
public final class ModeRegistry {
    private ModeRegistry() {
        this.defaultMode = new ModeStrategies("DEFAULT");
        this.defaultMode.bendHandler = new NodeEditTool();
        this.defaultMode.pathCalculator = new DefaultPathCalculator();
        modes = new HashMap();
        // An unmodifiable view over the key set, so later register and unregister calls show
        // through without copying.
        modeNames = Collections.unmodifiableSet(modes.keySet());
    }

    /**
     * Returns a new mutable map holding fresh instances of the two strategies register requires,
     * so callers can add their own entries and pass the map to register.
     */
    public Map buildHandlerMap() {
        Map map = new HashMap();
        map.put(BendHandler.class, new NodeEditTool());
        map.put(PathCalculator.class, new DefaultPathCalculator());
        return map;
    }

    public void register(String s, Map map) {
        ModeStrategies modeBundle = new ModeStrategies(s);
        // Keys absent from the map leave the field null; entries under any other Class key are
        // ignored.
        modeBundle.nodeSelector = (NodeSelector) map.get(NodeSelector.class);
        modeBundle.edgeSelector = (EdgeSelector) map.get(EdgeSelector.class);
        modeBundle.areaSelector = (AreaSelector) map.get(AreaSelector.class);
        modeBundle.cursorProvider = (CursorProvider) map.get(CursorProvider.class);
        modeBundle.pathPainter = (PathPainter) map.get(PathPainter.class);
        modeBundle.pathCalculator = (PathCalculator) map.get(PathCalculator.class);
        modeBundle.interactionStrategy = (InteractionStrategy) map.get(InteractionStrategy.class);
        modeBundle.interactionPolicy = (InteractionPolicy) map.get(InteractionPolicy.class);
        modeBundle.auxiliaryStrategy = (AuxiliaryStrategy) map.get(AuxiliaryStrategy.class);
        modeBundle.highlighter = (ElementHighlighter) map.get(ElementHighlighter.class);
        modeBundle.bendHandler = (BendHandler) map.get(BendHandler.class);
        modeBundle.activator = (Activator) map.get(Activator.class);
        modeBundle.elementFactory = (ElementFactory) map.get(ElementFactory.class);
        modeBundle.activationHandler = (ActivationHandler) map.get(ActivationHandler.class);
        modeBundle.decorator = (Decorator) map.get(Decorator.class);
        modeBundle.routingStrategy = (RoutingStrategy) map.get(RoutingStrategy.class);
        // Both checks run before the put, so a rejected map leaves any bundle already stored under
        // this name in place; an accepted map replaces it.
        if (modeBundle.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if (modeBundle.bendHandler == null)
            throw new IllegalArgumentException("Need BendHandler instance!");
        modes.put(s, modeBundle);
    }

    public Object getHandler(String s, Class clazz) {
        Object object;
        // Yields null for an unknown mode, an unsupported Class or an unset strategy; Class is
        // matched by identity, so a subtype key is not found.
        ModeStrategies modeBundle = (ModeStrategies) modes.get(s);
        if (modeBundle == null)
            object = null;
        else if (clazz == NodeSelector.class)
            object = modeBundle.nodeSelector;
        else if (clazz == EdgeSelector.class)
            object = modeBundle.edgeSelector;
        else if (clazz == AreaSelector.class)
            object = modeBundle.areaSelector;
        else if (clazz == CursorProvider.class)
            object = modeBundle.cursorProvider;
        else if (clazz == PathPainter.class)
            object = modeBundle.pathPainter;
        else if (clazz == PathCalculator.class)
            object = modeBundle.pathCalculator;
        else if (clazz == InteractionStrategy.class)
            object = modeBundle.interactionStrategy;
        else if (clazz == InteractionPolicy.class)
            object = modeBundle.interactionPolicy;
        else if (clazz == AuxiliaryStrategy.class)
            object = modeBundle.auxiliaryStrategy;
        else if (clazz == ElementHighlighter.class)
            object = modeBundle.highlighter;
        else if (clazz == BendHandler.class)
            object = modeBundle.bendHandler;
        else if (clazz == Activator.class)
            object = modeBundle.activator;
        else if (clazz == ElementFactory.class)
            object = modeBundle.elementFactory;
        else if (clazz == ActivationHandler.class)
            object = modeBundle.activationHandler;
        else if (clazz == Decorator.class)
            object = modeBundle.decorator;
        else if (clazz == RoutingStrategy.class)
            object = modeBundle.routingStrategy;
        else
            object = null;
        return object;
    }

    /**
     * @return The strategies for the default mode.
     */
    ModeStrategies getDefault() {
        // Not stored in the modes map, so getHandler and activate never see it under the name
        // DEFAULT unless a bundle is registered with that name.
        return defaultMode;
    }

    public void activate(ModeManager paintStrategy, String mode) {
        ModeStrategies newMode = (ModeStrategies) modes.get(mode);
        if (newMode == null)
            throw new IllegalArgumentException();
        // Compared by identity, so re-activating the current bundle skips both the activation
        // handler and update.
        if (ModeManager.currentMode(paintStrategy) == newMode)
            return;
        ModeManager.setCurrentMode(paintStrategy, newMode);
        // The bundle's activation handler, if it has one, runs before update.
        if (ModeManager.currentMode(paintStrategy).activationHandler != null)
            ModeManager.currentMode(paintStrategy).activationHandler.modeActivated(paintStrategy);
        paintStrategy.update();
    }

    public Set getModeNames() {
        return modeNames;
    }

    public void unregister(String modeName) {
        modes.remove(modeName);
    }

    // Package-visible route to the private constructor
    ModeRegistry(AccessToken token) {
        // The token is not consulted; this only runs the private constructor.
        this();
    }

    Map modes;          // name -> strategies bundle
    private final ModeStrategies defaultMode;
    Set modeNames;

}
