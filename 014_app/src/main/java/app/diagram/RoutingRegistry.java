/*
 * Keeps named routing configurations, each a RoutingConfig holding one implementation per handler
 * type. register builds a config from a map keyed by Class, lookup reads one implementation back,
 * and apply attaches a named config to an edge and refreshes it.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RoutingRegistry {
    /**
     * Preset named DEFAULT with its own bend handler and path calculator; this class does not
     * store it in configs, so lookup, apply and getNames do not see it.
     */
    private final RoutingConfig defaultConfig = new RoutingConfig("DEFAULT");
    Map configs;
    Set names;

    RoutingRegistry() {
        defaultConfig.bendHandler = new DefaultBendHandler();
        defaultConfig.pathCalculator = new DefaultPathCalculator();

        configs = new HashMap();
        // Read-only live view of the keys of configs, so it follows later register and unregister
        // calls.
        names = Collections.unmodifiableSet(configs.keySet());
    }

    /**
     * Returns a new mutable map on each call, with fresh instances for the two required keys, Pu
     * and _8, ready to extend and pass to register.
     */
    public Map defaultHandlers() {
        Map map = new HashMap();
        map.put(Pu.class, new DefaultBendHandler());
        map.put(_8.class, new DefaultPathCalculator());
        return map;
    }

    public void register(String s, Map map) {
        RoutingConfig config = new RoutingConfig(s);
        // Each value is cast to its key's type; a wrong type throws ClassCastException, and a
        // missing key leaves the field null.
        config.a2Impl = (A2) map.get(A2.class);
        config.zQImpl = (zQ) map.get(zQ.class);
        config.pHImpl = (PH) map.get(PH.class);
        config.nImpl = (N) map.get(N.class);
        config.dmImpl = (Dm) map.get(Dm.class);
        config.pathCalculator = (_8) map.get(_8.class);
        config.wImpl = (W_) map.get(W_.class);
        config.kOImpl = (KO) map.get(KO.class);
        config.cZImpl = (CZ) map.get(CZ.class);
        config.wbImpl = (Wb) map.get(Wb.class);
        config.bendHandler = (Pu) map.get(Pu.class);
        config.sImpl = (_s) map.get(_s.class);
        config.z6Impl = (z6) map.get(z6.class);
        config.qImpl = (_Q) map.get(_Q.class);
        config.vqImpl = (vq) map.get(vq.class);
        config.krImpl = (Kr) map.get(Kr.class);
        // Both checks run after every lookup but before put, so a failing map leaves configs
        // unchanged; an existing name is replaced.
        if (config.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (config.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        configs.put(s, config);
    }

    /**
     * Returns null for an unknown name, for a key with no value, and for any class not listed;
     * matching is by exact class.
     */
    public Object lookup(String s, Class class1) {
        RoutingConfig config = (RoutingConfig) configs.get(s);
        if (config == null) {
            return null;
        }
        if (class1 == A2.class) {
            return config.a2Impl;
        }
        if (class1 == zQ.class) {
            return config.zQImpl;
        }
        if (class1 == PH.class) {
            return config.pHImpl;
        }
        if (class1 == N.class) {
            return config.nImpl;
        }
        if (class1 == Dm.class) {
            return config.dmImpl;
        }
        if (class1 == _8.class) {
            return config.pathCalculator;
        }
        if (class1 == W_.class) {
            return config.wImpl;
        }
        if (class1 == KO.class) {
            return config.kOImpl;
        }
        if (class1 == CZ.class) {
            return config.cZImpl;
        }
        if (class1 == Wb.class) {
            return config.wbImpl;
        }
        if (class1 == Pu.class) {
            return config.bendHandler;
        }
        if (class1 == _s.class) {
            return config.sImpl;
        }
        if (class1 == z6.class) {
            return config.z6Impl;
        }
        if (class1 == _Q.class) {
            return config.qImpl;
        }
        if (class1 == vq.class) {
            return config.vqImpl;
        }
        if (class1 == Kr.class) {
            return config.krImpl;
        }
        return null;
    }

    RoutingConfig getDefaultConfig() {
        return defaultConfig;
    }

    public void apply(RoutedEdge edge, String s) {
        RoutingConfig config = (RoutingConfig) configs.get(s);
        if (config == null) {
            throw new IllegalArgumentException();
        }
        // Identity check: re-applying the config the edge already has skips configure and refresh.
        if (RoutedEdge.getConfig(edge) == config) {
            return;
        }
        RoutedEdge.setConfig(edge, config);
        if (RoutedEdge.getConfig(edge).qImpl != null) {
            RoutedEdge.getConfig(edge).qImpl.configure(edge);
        }
        edge.refresh();
    }

    public Set getNames() {
        return names;
    }

    /**
     * Removing an unknown name does nothing.
     */
    public void unregister(String s) {
        configs.remove(s);
    }
}
