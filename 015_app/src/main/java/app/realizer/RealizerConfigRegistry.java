/*
 * Keeps named NodeRealizerConfig objects, each built from a map of class keys to implementation
 * objects. register builds and stores one, and lookup returns a single implementation from a named
 * one by exact class. applyConfig and initNode attach a config to a GenericNodeRealizer and then
 * refresh it. Realizers hold the config object itself, so replacing or removing a name does not
 * change realizers that already use it.
 */
package app.realizer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry
{
    private final NodeRealizerConfig defaultConfig;
    /**
     * Keyed by name; registering an existing name replaces its entry.
     */
    Map configs;
    /**
     * An unmodifiable live view of the map's keys, so it reflects later register and unregister
     * calls.
     */
    Set configNames;
    
    /**
     * The constructor is private, so only this class can create instances. The default config
     * named "DEFAULT" is not put into the map, so getConfig and lookup do not find it under that
     * name.
     */
    private RealizerConfigRegistry()
    {
        defaultConfig = new NodeRealizerConfig("DEFAULT");
        configs = new HashMap();
        configNames = Collections.unmodifiableSet(configs.keySet());
    }
    
    public Map createMap()
    {
        return new HashMap();
    }

    /**
     * Build the map with class objects as keys, for example from createMap. A missing key leaves
     * that slot null, and a value of the wrong type throws ClassCastException.
     */
    public void register(String s, Map map)
    {
        NodeRealizerConfig generic_config = buildConfig(s,map);
        configs.put(s,generic_config);
    }

    /**
     * Returns null if the name is unknown, if the class is not one of the listed keys, or if that
     * slot was not set. Matching uses ==, so a subclass or interface of a key will not match.
     */
    public Object lookup(String s, Class class1)
    {
        Object obj;
        NodeRealizerConfig generic_config = (NodeRealizerConfig) configs.get(s);
        obj = null;
        if(generic_config==null)
            return obj;
        if(class1 == h0.class)
            obj = generic_config.h0Impl;
        else
        if(class1 == hD.class)
            obj = generic_config.hdImpl;
        else
        if(class1 == wv.class)
            obj = generic_config.wvImpl;
        else
        if(class1 == hf.class)
            obj = generic_config.hfImpl;
        else
        if(class1 == XO.class)
            obj = generic_config.xoImpl;
        else
        if(class1 == fE.class)
            obj = generic_config.feImpl;
        else
        if(class1 == OA.class)
            obj = generic_config.oaImpl;
        else
        if(class1 == Za.class)
            obj = generic_config.zaImpl;
        else
        if(class1 == wS.class)
            obj = generic_config.wsImpl;
        else
        if(class1 == XB.class)
            obj = generic_config.xbImpl;
        else
        if(class1 == Fl.class)
            obj = generic_config.flImpl;
        else
        if(class1 == Y.h.Y.n.class)
            obj = generic_config.nImpl;
        else
        if(class1 == F6.class)
            obj = generic_config.f6Impl;
        else
        if(class1 == wH.class)
            obj = generic_config.whImpl;
        else
        if(class1 == Zl.class)
            obj = generic_config.zlImpl;
        else
        if(class1 == W1.class)
            obj = generic_config.w1Impl;
        else
        if(class1 == XN.class)
            obj = generic_config.xnImpl;
        return obj;
    }

    NodeRealizerConfig getDefaultConfig()
    {
        return defaultConfig;
    }

    NodeRealizerConfig getConfig(String s)
    {
    	NodeRealizerConfig generic_config = (NodeRealizerConfig) configs.get(s);
        if(generic_config == null)
        {
            throw new IllegalArgumentException((new StringBuffer()).append("Given configuration for GenericNodeRealizer does not exist: \"").append(s).append("\"").toString());
        } else
        {
            return generic_config;
        }
    }

    /**
     * Throws IllegalArgumentException for an unknown name. The refresh happens only if the config
     * object changes, so applying the same name again does nothing, while re-registering that name
     * first does trigger a refresh.
     */
    public void applyConfig(GenericNodeRealizer gnr, String s)
    {
    	NodeRealizerConfig generic_config = getConfig(s);
        if(gnr.config != generic_config)
        {
            gnr.config = generic_config;
            refreshNode(gnr);
        }
    }

    public Set getConfigNames()
    {
        return configNames;
    }

    public void unregister(String s)
    {
        configs.remove(s);
    }
    
    /**
     * The wH implementation, if any, configures the realizer before the change notice and the
     * refresh, so both see its settings.
     */
    static void refreshNode(GenericNodeRealizer gnr)
    {
        wH nsh;
        nsh = gnr.config.whImpl;
        if(nsh != null)
            nsh.configure(gnr);
        gnr.configurationChanged();
        gnr.refresh();
        return;
    }


    /**
     * The config built here is private to this realizer and is never added to the registry map.
     */
    static void initNode(GenericNodeRealizer gnr, String s, Map map)
    {
        gnr.config = buildConfig(s, map);
        refreshNode(gnr);
    }

    private static NodeRealizerConfig buildConfig(String s, Map map)
    {
    	NodeRealizerConfig generic_config = new NodeRealizerConfig(s);
        generic_config.h0Impl = (h0)map.get(h0.class);
        generic_config.hdImpl = (hD)map.get(hD.class);
        generic_config.wvImpl = (wv)map.get(wv.class);
        generic_config.hfImpl = (hf)map.get(hf.class);
        generic_config.xoImpl = (XO)map.get(XO.class);
        generic_config.feImpl = (fE)map.get(fE.class);
        generic_config.oaImpl = (OA)map.get(OA.class);
        generic_config.zaImpl = (Za)map.get(Za.class);
        generic_config.wsImpl = (wS)map.get(wS.class);
        generic_config.xbImpl = (XB)map.get(XB.class);
        generic_config.flImpl = (Fl)map.get(Fl.class);
        generic_config.nImpl = (Y.h.Y.n)map.get(Y.h.Y.n.class);
        generic_config.f6Impl = (F6)map.get(F6.class);
        generic_config.whImpl = (wH)map.get(wH.class);
        generic_config.zlImpl = (Zl)map.get(Zl.class);
        generic_config.w1Impl = (W1)map.get(W1.class);
        generic_config.xnImpl = (XN)map.get(XN.class);
        return generic_config;
    }

}
