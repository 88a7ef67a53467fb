/*
 * Each RouteSettings is stored under a name in a HashMap. loadSettings builds a set from a map
 * keyed by strategy Class, getValue reads one strategy back by its Class, and applySettings
 * installs a named set into a ClassCache. Every Class key is resolved lazily through a static
 * field of ClassCache, which is loaded on first use and reused afterwards, so the same Class
 * object serves as both map key and comparison target. The constructor is private and is reached
 * through the package constructor that takes a marker.
 */
package graph.ports;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// Keeps named strategy sets and applies one of them by name.
public final class SettingsRegistry {
    /**
     * Maps each name to its RouteSettings. Loading a name again replaces the earlier entry,
     * because HashMap.put overwrites.
     */
    Map settingsByName;
    /**
     * Built in the constructor with a DefaultBendHandler and a DefaultPathCalculator. The
     * constructor does not put it into settingsByName, so a lookup by name finds only a set that
     * loadSettings stored.
     */
    private final RouteSettings defaultSettings;
    /**
     * An unmodifiable view over the map's key set, so it follows later loads and removals without
     * being rebuilt.
     */
    Set names;

    private SettingsRegistry() {
        RouteSettings s = new RouteSettings("DEFAULT");
        defaultSettings = s;
        s.bendHandler = new DefaultBendHandler();
        s.pathCalculator = new DefaultPathCalculator();
        settingsByName = new HashMap();
        names = Collections.unmodifiableSet(settingsByName.keySet());
    }

    /**
     * Returns a new map holding just the bend handler and path calculator, keyed by the same Class
     * objects loadSettings looks up. Passing it straight to loadSettings therefore clears both
     * required-instance checks.
     */
    public Map createDefaultInstances() {
        Map m = new HashMap();
        // The ternary uses the cached Class when the field is set. Otherwise it loads the class
        // and stores it in the field, so later calls skip the load.
        m.put(graph.ports.ClassCache.bendHandlerClass != null ? graph.ports.ClassCache.bendHandlerClass : (graph.ports.ClassCache.bendHandlerClass = graph.ports.ClassCache.loadClass("k.d.n")), new DefaultBendHandler());
        m.put(graph.ports.ClassCache.pathCalculatorClass != null ? graph.ports.ClassCache.pathCalculatorClass : (graph.ports.ClassCache.pathCalculatorClass = graph.ports.ClassCache.loadClass("k.d.QM")), new DefaultPathCalculator());
        return m;
    }

    // Each strategy is looked up by its class, which is loaded once and cached in ClassCache.
    public void loadSettings(String name, Map m) {
        // A strategy missing from the map comes back null and stays null in the new set. Only the
        // path calculator and bend handler are required.
        RouteSettings s = new RouteSettings(name);
        s.style = (Q8) m.get(graph.ports.ClassCache.styleClass != null ? graph.ports.ClassCache.styleClass : (graph.ports.ClassCache.styleClass = graph.ports.ClassCache.loadClass("k.d.Q8")));
        s.options = (_Y) m.get(graph.ports.ClassCache.optionsClass != null ? graph.ports.ClassCache.optionsClass : (graph.ports.ClassCache.optionsClass = graph.ports.ClassCache.loadClass("k.d._Y")));
        s.layout = (VP) m.get(graph.ports.ClassCache.layoutClass != null ? graph.ports.ClassCache.layoutClass : (graph.ports.ClassCache.layoutClass = graph.ports.ClassCache.loadClass("k.d.VP")));
        s.bounds = (DH) m.get(graph.ports.ClassCache.boundsClass != null ? graph.ports.ClassCache.boundsClass : (graph.ports.ClassCache.boundsClass = graph.ports.ClassCache.loadClass("k.d.DH")));
        s.grid = (qU) m.get(graph.ports.ClassCache.gridClass != null ? graph.ports.ClassCache.gridClass : (graph.ports.ClassCache.gridClass = graph.ports.ClassCache.loadClass("k.d.qU")));
        s.pathCalculator = (QM) m.get(graph.ports.ClassCache.pathCalculatorClass != null ? graph.ports.ClassCache.pathCalculatorClass : (graph.ports.ClassCache.pathCalculatorClass = graph.ports.ClassCache.loadClass("k.d.QM")));
        s.cost = (LQ) m.get(graph.ports.ClassCache.costClass != null ? graph.ports.ClassCache.costClass : (graph.ports.ClassCache.costClass = graph.ports.ClassCache.loadClass("k.d.LQ")));
        s.search = (LE) m.get(graph.ports.ClassCache.searchClass != null ? graph.ports.ClassCache.searchClass : (graph.ports.ClassCache.searchClass = graph.ports.ClassCache.loadClass("k.d.LE")));
        s.graph = (XX) m.get(graph.ports.ClassCache.graphClass != null ? graph.ports.ClassCache.graphClass : (graph.ports.ClassCache.graphClass = graph.ports.ClassCache.loadClass("k.d.XX")));
        s.listener = (M9) m.get(graph.ports.ClassCache.listenerClass != null ? graph.ports.ClassCache.listenerClass : (graph.ports.ClassCache.listenerClass = graph.ports.ClassCache.loadClass("k.d.M9")));
        s.bendHandler = (n) m.get(graph.ports.ClassCache.bendHandlerClass != null ? graph.ports.ClassCache.bendHandlerClass : (graph.ports.ClassCache.bendHandlerClass = graph.ports.ClassCache.loadClass("k.d.n")));
        s.stateMachine = (Di) m.get(graph.ports.ClassCache.stateMachineClass != null ? graph.ports.ClassCache.stateMachineClass : (graph.ports.ClassCache.stateMachineClass = graph.ports.ClassCache.loadClass("k.d.Di")));
        s.renderer = (qI) m.get(graph.ports.ClassCache.rendererClass != null ? graph.ports.ClassCache.rendererClass : (graph.ports.ClassCache.rendererClass = graph.ports.ClassCache.loadClass("k.d.qI")));
        s.metrics = (Vi) m.get(graph.ports.ClassCache.metricsClass != null ? graph.ports.ClassCache.metricsClass : (graph.ports.ClassCache.metricsClass = graph.ports.ClassCache.loadClass("k.d.Vi")));
        s.validator = (Mq) m.get(graph.ports.ClassCache.validatorClass != null ? graph.ports.ClassCache.validatorClass : (graph.ports.ClassCache.validatorClass = graph.ports.ClassCache.loadClass("k.d.Mq")));
        s.result = (L3) m.get(graph.ports.ClassCache.resultClass != null ? graph.ports.ClassCache.resultClass : (graph.ports.ClassCache.resultClass = graph.ports.ClassCache.loadClass("k.d.L3")));
        // The checks run after every lookup. On failure nothing is put, so a set already stored
        // under the same name stays in place.
        if(s.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if(s.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        settingsByName.put(name, s);
    }

    /**
     * Returns null for an unknown name, for a strategy the set never received, and for a class
     * that matches none of the cached ones. Matching is by reference (==) against the exact cached
     * Class, so any other Class object, a subclass included, falls through to null.
     */
    public Object getValue(String name, Class cl) {
        RouteSettings s = (RouteSettings)settingsByName.get(name);
        if(s == null) {
            return null;
        }
        if(cl == (graph.ports.ClassCache.styleClass != null ? graph.ports.ClassCache.styleClass : (graph.ports.ClassCache.styleClass = graph.ports.ClassCache.loadClass("k.d.Q8")))) {
            return s.style;
        }
        if(cl == (graph.ports.ClassCache.optionsClass != null ? graph.ports.ClassCache.optionsClass : (graph.ports.ClassCache.optionsClass = graph.ports.ClassCache.loadClass("k.d._Y")))) {
            return s.options;
        }
        if(cl == (graph.ports.ClassCache.layoutClass != null ? graph.ports.ClassCache.layoutClass : (graph.ports.ClassCache.layoutClass = graph.ports.ClassCache.loadClass("k.d.VP")))) {
            return s.layout;
        }
        if(cl == (graph.ports.ClassCache.boundsClass != null ? graph.ports.ClassCache.boundsClass : (graph.ports.ClassCache.boundsClass = graph.ports.ClassCache.loadClass("k.d.DH")))) {
            return s.bounds;
        }
        if(cl == (graph.ports.ClassCache.gridClass != null ? graph.ports.ClassCache.gridClass : (graph.ports.ClassCache.gridClass = graph.ports.ClassCache.loadClass("k.d.qU")))) {
            return s.grid;
        }
        if(cl == (graph.ports.ClassCache.pathCalculatorClass != null ? graph.ports.ClassCache.pathCalculatorClass : (graph.ports.ClassCache.pathCalculatorClass = graph.ports.ClassCache.loadClass("k.d.QM")))) {
            return s.pathCalculator;
        }
        if(cl == (graph.ports.ClassCache.costClass != null ? graph.ports.ClassCache.costClass : (graph.ports.ClassCache.costClass = graph.ports.ClassCache.loadClass("k.d.LQ")))) {
            return s.cost;
        }
        if(cl == (graph.ports.ClassCache.searchClass != null ? graph.ports.ClassCache.searchClass : (graph.ports.ClassCache.searchClass = graph.ports.ClassCache.loadClass("k.d.LE")))) {
            return s.search;
        }
        if(cl == (graph.ports.ClassCache.graphClass != null ? graph.ports.ClassCache.graphClass : (graph.ports.ClassCache.graphClass = graph.ports.ClassCache.loadClass("k.d.XX")))) {
            return s.graph;
        }
        if(cl == (graph.ports.ClassCache.listenerClass != null ? graph.ports.ClassCache.listenerClass : (graph.ports.ClassCache.listenerClass = graph.ports.ClassCache.loadClass("k.d.M9")))) {
            return s.listener;
        }
        if(cl == (graph.ports.ClassCache.bendHandlerClass != null ? graph.ports.ClassCache.bendHandlerClass : (graph.ports.ClassCache.bendHandlerClass = graph.ports.ClassCache.loadClass("k.d.n")))) {
            return s.bendHandler;
        }
        if(cl == (graph.ports.ClassCache.stateMachineClass != null ? graph.ports.ClassCache.stateMachineClass : (graph.ports.ClassCache.stateMachineClass = graph.ports.ClassCache.loadClass("k.d.Di")))) {
            return s.stateMachine;
        }
        if(cl == (graph.ports.ClassCache.rendererClass != null ? graph.ports.ClassCache.rendererClass : (graph.ports.ClassCache.rendererClass = graph.ports.ClassCache.loadClass("k.d.qI")))) {
            return s.renderer;
        }
        if(cl == (graph.ports.ClassCache.metricsClass != null ? graph.ports.ClassCache.metricsClass : (graph.ports.ClassCache.metricsClass = graph.ports.ClassCache.loadClass("k.d.Vi")))) {
            return s.metrics;
        }
        if(cl == (graph.ports.ClassCache.validatorClass != null ? graph.ports.ClassCache.validatorClass : (graph.ports.ClassCache.validatorClass = graph.ports.ClassCache.loadClass("k.d.Mq")))) {
            return s.validator;
        }
        if(cl == (graph.ports.ClassCache.resultClass != null ? graph.ports.ClassCache.resultClass : (graph.ports.ClassCache.resultClass = graph.ports.ClassCache.loadClass("k.d.L3")))) {
            return s.result;
        }
        return null;
    }

    /**
     * Returns the constructor-built set, which is kept apart from settingsByName and not changed
     * by load or remove.
     */
    RouteSettings getDefaultSettings() {
        return defaultSettings;
    }

    /**
     * Throws IllegalArgumentException for an unknown name. If cc already holds that same
     * RouteSettings object, nothing happens. Otherwise setSettings runs first, then the set's
     * metrics strategy, if present, is attached to cc, and cc.refresh() runs last.
     */
    public void applySettings(ClassCache cc, String name) {
        RouteSettings s = (RouteSettings)settingsByName.get(name);
        if(s == null) {
            throw new IllegalArgumentException();
        }
        if(graph.ports.ClassCache.getSettings(cc) != s) {
            graph.ports.ClassCache.setSettings(cc, s);
            // Metrics is optional, since loadSettings does not require it, so a null value means
            // nothing is attached.
            if(graph.ports.ClassCache.getSettings(cc).metrics != null) {
                graph.ports.ClassCache.getSettings(cc).metrics.attach(cc);
            }
            cc.refresh();
        }
    }

    public Set getNames() {
        return names;
    }

    /**
     * Removing an absent name does nothing. Only the map entry is dropped; no ClassCache that this
     * set was applied to is touched.
     */
    public void remove(String name) {
        settingsByName.remove(name);
    }

    /**
     * Lets package code reach the private constructor. The marker argument is not used.
     */
    SettingsRegistry(PrivateCtorMarker pcm) {
        this();
    }
}
