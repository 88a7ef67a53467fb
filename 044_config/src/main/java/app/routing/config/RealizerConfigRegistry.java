/*
 * Keeps named realizer configurations and attaches them to GenericRealizer instances. register
 * turns a parameter map keyed by Class objects into a RealizerConfig through buildConfig, and
 * lookup reads single parts back by the same keys. applyConfig and applyNewConfig set a realizer's
 * config and then run refresh. buildConfig and lookup share the Class keys, which are resolved
 * lazily and cached in GenericRealizer's static fields.
 */
package app.routing.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry {

    /**
     * Built with the name "DEFAULT" but never put into configs, so getConfig, lookup and
     * getConfigNames never see it; only getDefaultConfig returns it.
     */
    private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");

    /**
     * Maps each config name to its RealizerConfig. A later register under the same name replaces
     * the earlier entry.
     */
    Map configs = new HashMap();
    Set configNames;

    /**
     * The view is made once over the map's key set, so names added by register or dropped by
     * removeConfig appear in it without rebuilding, and callers cannot change the map through it.
     */
    private RealizerConfigRegistry() {
        configNames = Collections.unmodifiableSet(configs.keySet());
    }

    public Map createEmptyMap() {
        return new HashMap();
    }

    /**
     * buildConfig takes the parts out of params at this moment, so later puts into params do not
     * reach the stored config. Realizers already holding an older config under this name keep it
     * until applyConfig runs again.
     */
    public void register(String configName, Map params) {
        RealizerConfig config = buildConfig(configName, params);
        configs.put(configName, config);
    }

    /**
     * Matches key by identity against each cached Class in turn and returns that part of the named
     * config. A subclass or an unlisted Class gets null. Each test also resolves and caches its
     * Class the first time it is reached.
     */
    public Object lookup(String configName, Class key) {
        RealizerConfig cfg = (RealizerConfig) configs.get(configName);
        // An unknown name yields null here, whereas getConfig throws.
        if (cfg == null) return null;
        else if (key == (GenericRealizer.v4Class != null ? GenericRealizer.v4Class : (GenericRealizer.v4Class = GenericRealizer.classForName("t.l.V4")))) return cfg.v4Part;
        else if (key == (GenericRealizer.oeClass != null ? GenericRealizer.oeClass : (GenericRealizer.oeClass = GenericRealizer.classForName("t.l.Oe")))) return cfg.oePart;
        else if (key == (GenericRealizer.vdClass != null ? GenericRealizer.vdClass : (GenericRealizer.vdClass = GenericRealizer.classForName("t.l.VD")))) return cfg.vdPart;
        else if (key == (GenericRealizer.nEClass != null ? GenericRealizer.nEClass : (GenericRealizer.nEClass = GenericRealizer.classForName("t.l.nE")))) return cfg.nEPart;
        else if (key == (GenericRealizer.yCClass != null ? GenericRealizer.yCClass : (GenericRealizer.yCClass = GenericRealizer.classForName("t.l.yC")))) return cfg.yCPart;
        else if (key == (GenericRealizer.voClass != null ? GenericRealizer.voClass : (GenericRealizer.voClass = GenericRealizer.classForName("t.l.Vo")))) return cfg.voPart;
        else if (key == (GenericRealizer.tAClass != null ? GenericRealizer.tAClass : (GenericRealizer.tAClass = GenericRealizer.classForName("t.l.tA")))) return cfg.tAPart;
        else if (key == (GenericRealizer.yfClass != null ? GenericRealizer.yfClass : (GenericRealizer.yfClass = GenericRealizer.classForName("t.l.yf")))) return cfg.yfPart;
        else if (key == (GenericRealizer.v6Class != null ? GenericRealizer.v6Class : (GenericRealizer.v6Class = GenericRealizer.classForName("t.l.V6")))) return cfg.v6Part;
        else if (key == (GenericRealizer.bRClass != null ? GenericRealizer.bRClass : (GenericRealizer.bRClass = GenericRealizer.classForName("t.l.bR")))) return cfg.bRPart;
        else if (key == (GenericRealizer.fwClass != null ? GenericRealizer.fwClass : (GenericRealizer.fwClass = GenericRealizer.classForName("t.l.FW")))) return cfg.fwPart;
        else if (key == (GenericRealizer.qClass != null ? GenericRealizer.qClass : (GenericRealizer.qClass = GenericRealizer.classForName("t.l.l.Q")))) return cfg.qPart;
        else if (key == (GenericRealizer.fqClass != null ? GenericRealizer.fqClass : (GenericRealizer.fqClass = GenericRealizer.classForName("t.l.Fq")))) return cfg.fqPart;
        else if (key == (GenericRealizer.fpClass != null ? GenericRealizer.fpClass : (GenericRealizer.fpClass = GenericRealizer.classForName("t.l.Fp")))) return cfg.fpPart;
        else if (key == (GenericRealizer.bAClass != null ? GenericRealizer.bAClass : (GenericRealizer.bAClass = GenericRealizer.classForName("t.l.bA")))) return cfg.bAPart;
        else if (key == (GenericRealizer.eClass != null ? GenericRealizer.eClass : (GenericRealizer.eClass = GenericRealizer.classForName("t.l._e")))) return cfg.ePart;
        else return key == (GenericRealizer.hClass != null ? GenericRealizer.hClass : (GenericRealizer.hClass = GenericRealizer.classForName("t.l._h"))) ? cfg.hPart : null;
    }

    RealizerConfig getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * Throws IllegalArgumentException quoting the missing name rather than returning null.
     */
    RealizerConfig getConfig(String configName) {
        RealizerConfig configuration = (RealizerConfig) configs.get(configName);
        if (configuration == null) {
            throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + configName + "\"");
        }
        return configuration;
    }

    /**
     * The identity check skips refresh when the realizer already holds this exact object, so
     * applying the same name twice lays out and repaints only once. After a register that replaced
     * the name, the new object differs and refresh runs.
     */
    public void applyConfig(GenericRealizer realizer, String configName) {
        RealizerConfig newConfig = getConfig(configName);
        if (realizer.config != newConfig) {
            realizer.config = newConfig;
            refresh(realizer);
        }
    }

    public Set getConfigNames() {
        return configNames;
    }

    /**
     * Realizers that already hold the removed config keep using it; only later lookups by name
     * stop finding it.
     */
    public void removeConfig(String configName) {
        configs.remove(configName);
    }

    /**
     * Runs the Fp part's layout first, when present, so that configChanged and repaint come after
     * the layout step.
     */
    static void refresh(GenericRealizer realizer) {
        Fp layouter = realizer.config.fpPart;
        if (layouter != null) {
            layouter.layout(realizer);
        }
        realizer.configChanged();
        realizer.repaint();
    }

    /**
     * The config built here goes only to this realizer and is never stored in configs, so
     * getConfigNames does not list it and refresh always runs.
     */
    static void applyNewConfig(GenericRealizer realizer, String configName, Map params) {
        realizer.config = buildConfig(configName, params);
        refresh(realizer);
    }

    /**
     * A Class key absent from params leaves that part null, and a value of the wrong type fails
     * with ClassCastException at its cast. Entries under other keys are ignored.
     */
    private static RealizerConfig buildConfig(String configName, Map params) {
        RealizerConfig config = new RealizerConfig(configName);
        // Each conditional resolves its Class on first use and stores it in GenericRealizer, so
        // lookup later compares against the same object.
        config.v4Part = (V4) params.get((GenericRealizer.v4Class != null ? GenericRealizer.v4Class : (GenericRealizer.v4Class = GenericRealizer.classForName("t.l.V4"))));
        config.oePart = (Oe) params.get((GenericRealizer.oeClass != null ? GenericRealizer.oeClass : (GenericRealizer.oeClass = GenericRealizer.classForName("t.l.Oe"))));
        config.vdPart = (VD) params.get((GenericRealizer.vdClass != null ? GenericRealizer.vdClass : (GenericRealizer.vdClass = GenericRealizer.classForName("t.l.VD"))));
        config.nEPart = (nE) params.get((GenericRealizer.nEClass != null ? GenericRealizer.nEClass : (GenericRealizer.nEClass = GenericRealizer.classForName("t.l.nE"))));
        config.yCPart = (yC) params.get((GenericRealizer.yCClass != null ? GenericRealizer.yCClass : (GenericRealizer.yCClass = GenericRealizer.classForName("t.l.yC"))));
        config.voPart = (Vo) params.get((GenericRealizer.voClass != null ? GenericRealizer.voClass : (GenericRealizer.voClass = GenericRealizer.classForName("t.l.Vo"))));
        config.tAPart = (tA) params.get((GenericRealizer.tAClass != null ? GenericRealizer.tAClass : (GenericRealizer.tAClass = GenericRealizer.classForName("t.l.tA"))));
        config.yfPart = (yf) params.get((GenericRealizer.yfClass != null ? GenericRealizer.yfClass : (GenericRealizer.yfClass = GenericRealizer.classForName("t.l.yf"))));
        config.v6Part = (V6) params.get((GenericRealizer.v6Class != null ? GenericRealizer.v6Class : (GenericRealizer.v6Class = GenericRealizer.classForName("t.l.V6"))));
        config.bRPart = (bR) params.get((GenericRealizer.bRClass != null ? GenericRealizer.bRClass : (GenericRealizer.bRClass = GenericRealizer.classForName("t.l.bR"))));
        config.fwPart = (FW) params.get((GenericRealizer.fwClass != null ? GenericRealizer.fwClass : (GenericRealizer.fwClass = GenericRealizer.classForName("t.l.FW"))));
        config.qPart = (t.l.l.Q) params.get((GenericRealizer.qClass != null ? GenericRealizer.qClass : (GenericRealizer.qClass = GenericRealizer.classForName("t.l.l.Q"))));
        config.fqPart = (Fq) params.get((GenericRealizer.fqClass != null ? GenericRealizer.fqClass : (GenericRealizer.fqClass = GenericRealizer.classForName("t.l.Fq"))));
        // This is the part that refresh calls to lay out the realizer.
        config.fpPart = (Fp) params.get((GenericRealizer.fpClass != null ? GenericRealizer.fpClass : (GenericRealizer.fpClass = GenericRealizer.classForName("t.l.Fp"))));
        config.bAPart = (bA) params.get((GenericRealizer.bAClass != null ? GenericRealizer.bAClass : (GenericRealizer.bAClass = GenericRealizer.classForName("t.l.bA"))));
        config.ePart = (_e) params.get((GenericRealizer.eClass != null ? GenericRealizer.eClass : (GenericRealizer.eClass = GenericRealizer.classForName("t.l._e"))));
        config.hPart = (_h) params.get((GenericRealizer.hClass != null ? GenericRealizer.hClass : (GenericRealizer.hClass = GenericRealizer.classForName("t.l._h"))));
        return config;
    }

}
