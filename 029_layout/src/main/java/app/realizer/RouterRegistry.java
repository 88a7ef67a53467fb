/*
 * Keeps named router configurations in a map and resolves a strategy object by name and class.
 * registerConfig builds a RouterConfig from a class-keyed map and requires the j1 and Ug entries.
 * lookupService maps a class key back to the matching field. attachConfig installs a config on an
 * EdgeRouter and reapplies it only when it changes. The default config is held apart from the
 * named map.
 */
package app.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouterRegistry {
    /**
     * The default config is never put into configs, so it is not listed by getConfigNames and
     * cannot be found by lookupService.
     */
    private final RouterConfig defaultConfig = new RouterConfig("DEFAULT");
    Map configs;
    Set configNames;

    private RouterRegistry() {
        this.defaultConfig.bendHandler = new DefaultBendHandler();
        this.defaultConfig.pathCalculator = new DefaultPathCalculator();
        this.configs = new HashMap();
        // The view is live, so it reflects later registerConfig and unregister calls while still
        // rejecting changes made through it.
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Each call returns a new map with new instances. It holds both of the entries that
     * registerConfig requires.
     */
    public Map defaultInstances() {
        Map result = new HashMap();
        result.put(Ug.class, (Object) new DefaultBendHandler());
        result.put(j1.class, (Object) new DefaultPathCalculator());
        return result;
    }

    /**
     * Keys missing from prototypes leave their fields null. Both checks run before put, so a
     * rejected call leaves the map unchanged, and a repeated name replaces the earlier config.
     */
    public void registerConfig(String n, Map prototypes) {
        RouterConfig rc = new RouterConfig(n);
        rc.upStrategy = (up) prototypes.get(up.class);
        rc.w1Strategy = (w1) prototypes.get(w1.class);
        rc.iPStrategy = (iP) prototypes.get(iP.class);
        rc.jUStrategy = (jU) prototypes.get(jU.class);
        rc.itStrategy = (it) prototypes.get(it.class);
        rc.pathCalculator = (j1) prototypes.get(j1.class);
        rc.bbStrategy = (BB) prototypes.get(BB.class);
        rc.oNStrategy = (oN) prototypes.get(oN.class);
        rc.iuStrategy = (iu) prototypes.get(iu.class);
        rc.jtStrategy = (Jt) prototypes.get(Jt.class);
        rc.bendHandler = (Ug) prototypes.get(Ug.class);
        rc.k5Strategy = (K5) prototypes.get(K5.class);
        rc.k2Strategy = (K2) prototypes.get(K2.class);
        rc.u3Strategy = (u3) prototypes.get(u3.class);
        rc.blStrategy = (BL) prototypes.get(BL.class);
        rc.oUStrategy = (oU) prototypes.get(oU.class);
        if (rc.pathCalculator == null)
            throw new IllegalArgumentException("Need PathCalculator instance!");
        if (rc.bendHandler == null)
            throw new IllegalArgumentException("Need BendHandler instance!");
        this.configs.put(n, rc);
    }

    /**
     * Returns null for an unknown name or a class not listed. Keys are compared by identity, so a
     * subclass key does not match.
     */
    public Object lookupService(String n, Class c) {
        RouterConfig config = (RouterConfig) this.configs.get(n);
        if (config == null)
            return null;
        if (c == up.class)
            return config.upStrategy;
        if (c == w1.class)
            return config.w1Strategy;
        if (c == iP.class)
            return config.iPStrategy;
        if (c == jU.class)
            return config.jUStrategy;
        if (c == it.class)
            return config.itStrategy;
        if (c == j1.class)
            return config.pathCalculator;
        if (c == BB.class)
            return config.bbStrategy;
        if (c == oN.class)
            return config.oNStrategy;
        if (c == iu.class)
            return config.iuStrategy;
        if (c == Jt.class)
            return config.jtStrategy;
        if (c == Ug.class)
            return config.bendHandler;
        if (c == K5.class)
            return config.k5Strategy;
        if (c == K2.class)
            return config.k2Strategy;
        if (c == u3.class)
            return config.u3Strategy;
        if (c == BL.class)
            return config.blStrategy;
        if (c == oU.class)
            return config.oUStrategy;
        return null;
    }

    RouterConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    /**
     * An unknown name throws. If the router already holds the same config object, nothing happens;
     * otherwise the config is set, its u3Strategy is attached when present, and applyConfig runs
     * last.
     */
    public void attachConfig(EdgeRouter router, String configName) {
        RouterConfig config = (RouterConfig) this.configs.get(configName);
        if (config == null) {
            throw new IllegalArgumentException();
        }
        if (EdgeRouter.getConfig(router) != config) {
            EdgeRouter.setConfig(router, config);
            if (EdgeRouter.getConfig(router).u3Strategy != null)
                EdgeRouter.getConfig(router).u3Strategy.attach(router);
            router.applyConfig();
        }
    }

    public Set getConfigNames() {
        return this.configNames;
    }

    /**
     * Only the map entry is removed. Routers that already hold the config keep it.
     */
    public void unregister(String n) {
        this.configs.remove(n);
    }

    // Accessor constructor for callers outside this class; delegates to the private one.
    RouterRegistry(RouterRegistryAccess access) {
        this();
    }
}
