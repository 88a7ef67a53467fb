/*
 * Keeps named node configurations, each built from a template map keyed by setting Class objects.
 * addConfig copies the template's seventeen known entries into a NodeConfig under a name;
 * getSetting reads one back by class; applyConfig binds a registered config to a node and
 * refreshes it. The default config and configs made by setNodeConfig are never put in the name
 * map.
 */
package app.layout;

import C.g.C.Y;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeConfigRegistry {
    /**
     * Not stored in configs, so it is absent from getConfigNames and unknown to getSetting and
     * requireConfig.
     */
    private final NodeConfig defaultConfig = new NodeConfig("DEFAULT");
    Map configs = new HashMap();
    Set configNames;

    private NodeConfigRegistry() {
        // A read-only live view: later additions and removals show up in it, but callers cannot
        // change the map through it.
        this.configNames = Collections.unmodifiableSet(this.configs.keySet());
    }

    /**
     * Gives callers an empty map to fill with Class-to-setting entries for addConfig.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * An existing name is replaced; nodes already holding the old NodeConfig keep it until
     * applyConfig is called again.
     */
    public void addConfig(String configName, Map template) {
        NodeConfig config = NodeConfigRegistry.buildConfig(configName, template);
        this.configs.put(configName, config);
    }

    /**
     * Returns null for an unknown name, for a class outside the known keys, and for a key the
     * template lacked. Classes match by identity, so a subclass of a key class finds nothing.
     */
    public Object getSetting(String configName, Class settingClass) {
        NodeConfig config = (NodeConfig)this.configs.get(configName);
        if (config == null) {
            return null;
        }
        if (settingClass == j9.class) {
            return config.placementStyle;
        }
        if (settingClass == v0.class) {
            return config.labelStyle;
        }
        if (settingClass == uu.class) {
            return config.edgeStyle;
        }
        if (settingClass == P.class) {
            return config.arrowStyle;
        }
        if (settingClass == jA.class) {
            return config.shadowStyle;
        }
        if (settingClass == qL.class) {
            return config.fillStyle;
        }
        if (settingClass == ui.class) {
            return config.borderStyle;
        }
        if (settingClass == K0.class) {
            return config.selectionStyle;
        }
        if (settingClass == gY.class) {
            return config.portStyle;
        }
        if (settingClass == jR.class) {
            return config.groupStyle;
        }
        if (settingClass == Xb.class) {
            return config.iconStyle;
        }
        if (settingClass == Y.class) {
            return config.decoration;
        }
        if (settingClass == jI.class) {
            return config.textStyle;
        }
        if (settingClass == mj.class) {
            return config.stateHandler;
        }
        if (settingClass == KF.class) {
            return config.layoutStyle;
        }
        if (settingClass == mU.class) {
            return config.shapeStyle;
        }
        if (settingClass == Za.class) {
            return config.extraData;
        }
        return null;
    }

    NodeConfig getDefaultConfig() {
        return this.defaultConfig;
    }

    NodeConfig requireConfig(String configName) {
        NodeConfig config = (NodeConfig)this.configs.get(configName);
        if (config == null) {
            throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configName).append("\"").toString());
        }
        return config;
    }

    public void applyConfig(RealizerNode node, String configName) {
        NodeConfig config = this.requireConfig(configName);
        // Identity check: re-applying the config a node already holds skips the refresh.
        if (node.config != config) {
            node.config = config;
            NodeConfigRegistry.refreshNode(node);
        }
    }

    public Set getConfigNames() {
        return this.configNames;
    }

    /**
     * Nodes still pointing at the removed config keep using it.
     */
    public void removeConfig(String configName) {
        this.configs.remove(configName);
    }

    /**
     * Order is state-handler initialize, then configChanged, then invalidate; a config with no
     * state handler skips only the first step.
     */
    static void refreshNode(RealizerNode node) {
        mj stateHandler = node.config.stateHandler;
        if (stateHandler != null) {
            stateHandler.initialize(node);
        }
        node.configChanged();
        node.invalidate();
    }

    /**
     * The config built here goes to this node alone and its name is not added to the registry.
     */
    static void setNodeConfig(RealizerNode node, String configName, Map template) {
        node.config = NodeConfigRegistry.buildConfig(configName, template);
        NodeConfigRegistry.refreshNode(node);
    }

    /**
     * Keys missing from the template leave fields null; a value of the wrong type throws
     * ClassCastException here.
     */
    private static NodeConfig buildConfig(String configName, Map template) {
        NodeConfig config = new NodeConfig(configName);
        config.placementStyle = (j9)template.get(j9.class);
        config.labelStyle = (v0)template.get(v0.class);
        config.edgeStyle = (uu)template.get(uu.class);
        config.arrowStyle = (P)template.get(P.class);
        config.shadowStyle = (jA)template.get(jA.class);
        config.fillStyle = (qL)template.get(qL.class);
        config.borderStyle = (ui)template.get(ui.class);
        config.selectionStyle = (K0)template.get(K0.class);
        config.portStyle = (gY)template.get(gY.class);
        config.groupStyle = (jR)template.get(jR.class);
        config.iconStyle = (Xb)template.get(Xb.class);
        config.decoration = (Y)template.get(Y.class);
        config.textStyle = (jI)template.get(jI.class);
        config.stateHandler = (mj)template.get(mj.class);
        config.layoutStyle = (KF)template.get(KF.class);
        config.shapeStyle = (mU)template.get(mU.class);
        config.extraData = (Za)template.get(Za.class);
        return config;
    }

    /* synthetic */ NodeConfigRegistry(ConfigTag tag) {
        // Delegates to the private constructor; the tag argument is ignored.
        this();
    }
}
