/*
 * Keeps named RealizerConfiguration objects, each built from a map keyed by Class objects, and
 * attaches them to NodeRealizer instances. putConfiguration builds and registers a configuration,
 * and getConfiguration and getConfigurationValue look one up. applyConfiguration or
 * setConfiguration assign a configuration to a realizer and then run refreshRealizer. A realizer
 * keeps its own reference, so later put or remove calls on the registry do not change realizers
 * that already hold a configuration.
 */
package app.history;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigurationRegistry {

    private final RealizerConfiguration defaultConfig = new RealizerConfiguration("DEFAULT");
    Map configurations = new HashMap();
    /**
     * Live read-only view of the map's keys; it reflects later puts and removes, and callers
     * cannot modify the registry through it.
     */
    Set configurationNames = Collections.unmodifiableSet(configurations.keySet());

    /**
     * Private constructor, so instances can only be created from within this class.
     */
    private ConfigurationRegistry() {
    }

    /**
     * Returns a fresh empty map for callers to fill with Class keys before passing it to
     * putConfiguration.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * A name already present is replaced by the newly built configuration.
     */
    public void putConfiguration(String configurationName, Map values) {
        RealizerConfiguration realizerConfiguration = createConfiguration(configurationName, values);
        configurations.put(configurationName, realizerConfiguration);
    }

    /**
     * Returns the implementation stored under the given class key, or null when the name is
     * unknown, the class is not one of the listed keys, or that slot was absent from the original
     * map.
     */
    public Object getConfigurationValue(String configurationName, Class valueClass) {
        RealizerConfiguration realizerConfiguration = (RealizerConfiguration) configurations.get(configurationName);
        if (realizerConfiguration == null) return null;

        if (valueClass == ah.class) {
            return realizerConfiguration.ahImpl;
        } else if (valueClass == OP.class) {
            return realizerConfiguration.opImpl;
        } else if (valueClass == Qq.class) {
            return realizerConfiguration.qqImpl;
        } else if (valueClass == a7.class) {
            return realizerConfiguration.a7Impl;
        } else if (valueClass == Q.class) {
            return realizerConfiguration.qImpl;
        } else if (valueClass == sH.class) {
            return realizerConfiguration.shImpl;
        } else if (valueClass == M.class) {
            return realizerConfiguration.mImpl;
        } else if (valueClass == kH.class) {
            return realizerConfiguration.khImpl;
        } else if (valueClass == Hw.class) {
            return realizerConfiguration.hwImpl;
        } else if (valueClass == ay.class) {
            return realizerConfiguration.ayImpl;
        } else if (valueClass == H_.class) {
            return realizerConfiguration.h_Impl;
        } else if (valueClass == J.H.h.Z.class) {
            return realizerConfiguration.zImpl;
        } else if (valueClass == db.class) {
            return realizerConfiguration.dbImpl;
        } else if (valueClass == N.class) {
            return realizerConfiguration.nImpl;
        } else if (valueClass == mt.class) {
            return realizerConfiguration.mtImpl;
        } else if (valueClass == Qm.class) {
            return realizerConfiguration.qmImpl;
        } else if (valueClass == ks.class) {
            return realizerConfiguration.ksImpl;
        }
        return null;
    }

    RealizerConfiguration getDefaultConfiguration() {
        return defaultConfig;
    }

    /**
     * Unlike getConfigurationValue, an unknown name throws IllegalArgumentException instead of
     * returning null.
     */
    RealizerConfiguration getConfiguration(String configurationName) {
        RealizerConfiguration realizerConfiguration = (RealizerConfiguration) configurations.get(configurationName);
        if (realizerConfiguration == null) {
            throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \""
                + configurationName + "\"");
        } else {
            return realizerConfiguration;
        }
    }

    public void applyConfiguration(NodeRealizer nl, String configurationName) {
        RealizerConfiguration nlInfo = getConfiguration(configurationName);
        // Compares by reference, so reapplying the same configuration skips the refresh.
        if (nl.configuration != nlInfo) {
            nl.configuration = nlInfo;
            refreshRealizer(nl);
        }
    }

    public Set getConfigurationNames() {
        return configurationNames;
    }

    public void removeConfiguration(String name) {
        configurations.remove(name);
    }

    /**
     * Order matters: the nImpl hook, when present, is applied first, then the realizer is told its
     * configuration changed, and then it is refreshed.
     */
    static void refreshRealizer(NodeRealizer nl) {
        final N nli = nl.configuration.nImpl;
        if (nli != null) {
            nli.applyTo(nl);
        }
        nl.configurationChanged();
        nl.refresh();
    }

    /**
     * Builds a configuration that is assigned to the realizer but never registered by name.
     */
    static void setConfiguration(NodeRealizer nl, String configurationName, Map values) {
        nl.configuration = createConfiguration(configurationName, values);
        refreshRealizer(nl);
    }

    /**
     * Each field takes the map entry keyed by its class; missing keys leave the field null, and a
     * value of the wrong type causes a ClassCastException.
     */
    private static RealizerConfiguration createConfiguration(String configurationName, Map values) {
        RealizerConfiguration nlInfo = new RealizerConfiguration(configurationName);
        nlInfo.ahImpl = (ah) values.get(ah.class);
        nlInfo.opImpl = (OP) values.get(OP.class);
        nlInfo.qqImpl = (Qq) values.get(Qq.class);
        nlInfo.a7Impl = (a7) values.get(a7.class);
        nlInfo.qImpl = (Q) values.get(Q.class);
        nlInfo.shImpl = (sH) values.get(sH.class);
        nlInfo.mImpl = (M) values.get(M.class);
        nlInfo.khImpl = (kH) values.get(kH.class);
        nlInfo.hwImpl = (Hw) values.get(Hw.class);
        nlInfo.ayImpl = (ay) values.get(ay.class);
        nlInfo.h_Impl = (H_) values.get(H_.class);
        nlInfo.zImpl = (J.H.h.Z) values.get(J.H.h.Z.class);
        nlInfo.dbImpl = (db) values.get(db.class);
        nlInfo.nImpl = (N) values.get(N.class);
        nlInfo.mtImpl = (mt) values.get(mt.class);
        nlInfo.qmImpl = (Qm) values.get(Qm.class);
        nlInfo.ksImpl = (ks) values.get(ks.class);
        return nlInfo;
    }

}
