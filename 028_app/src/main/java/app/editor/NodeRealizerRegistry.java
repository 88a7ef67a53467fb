/*
 * Keeps named configurations for generic node realizers, each a bundle of optional part
 * implementations keyed by part type. A caller fills a map whose keys are Class objects and passes
 * it to define, which builds a configuration and stores it under a name, replacing any earlier one
 * of that name. applyConfig attaches a stored configuration to a realizer, and refresh first lets
 * the configuration's MT part apply itself, then has the realizer update and invalidate.
 */
package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeRealizerRegistry
{
	private final RealizerConfiguration defaultConfig;
	/**
	 * Maps each configuration name to its RealizerConfiguration.
	 */
	Map configs;
	Set configNames;

	private NodeRealizerRegistry()
	{
		defaultConfig = new RealizerConfiguration("DEFAULT");
		configs = new HashMap();
		// A read-only live view of the key set, so it reflects later define and remove calls.
		configNames = Collections.unmodifiableSet(configs.keySet());
	}

	/**
	 * Returns a fresh empty map for the caller to fill with part-type keys and pass to define.
	 */
	public Map createMap()
	{
		return new HashMap();
	}

	public void define(String name, Map rows)
	{
		RealizerConfiguration newConfig = createConfig(name, rows);
		configs.put(name, newConfig);
	}

	// Returns the part of the named configuration that is registered for the given type.
	public Object lookupValue(String configurationName, Class valueClass)
	{
		// An unknown name gives null here, while getConfig throws instead.
		RealizerConfiguration config = ((RealizerConfiguration) (configs.get(configurationName)));
		if(config == null)
			return null;
		// Matching is by exact Class identity, so a subclass or an unlisted type falls through to
		// null.
		if(valueClass == eV.class)
			return config.eVImpl;
		if(valueClass == Gh.class)
			return config.ghImpl;
		if(valueClass == Zz.class)
			return config.zzImpl;
		if(valueClass == ic.class)
			return config.icImpl;
		if(valueClass == MA.class)
			return config.maImpl;
		if(valueClass == Mc.class)
			return config.mcImpl;
		if(valueClass == H4.class)
			return config.h4Impl;
		if(valueClass == GV.class)
			return config.gvImpl;
		if(valueClass == ZR.class)
			return config.zrImpl;
		if(valueClass == fT.class)
			return config.fTImpl;
		if(valueClass == CE.class)
			return config.ceImpl;
		if(valueClass == H.C.G.q.class)
			return config.qImpl;
		if(valueClass == Gn.class)
			return config.gnImpl;
		if(valueClass == MT.class)
			return config.mtImpl;
		if(valueClass == pW.class)
			return config.pWImpl;
		if(valueClass == M4.class)
			return config.m4Impl;
		if(valueClass == g.class)
			return config.gImpl;
		else
			return null;
	}

	RealizerConfiguration getDefaultConfig()
	{
		return defaultConfig;
	}

	RealizerConfiguration getConfig(String name)
	{
		RealizerConfiguration config = (RealizerConfiguration)configs.get(name);
		if(config == null)
			throw new IllegalArgumentException((new StringBuffer()).append("Given configuration for GenericNodeRealizer does not exist: \"").append(name).append("\"").toString());
		else
			return config;
	}

	public void applyConfig(GenericRealizer nodeRealizer, String name)
	{
		RealizerConfiguration oldStatus = getConfig(name);
		// The identity check skips the refresh when this configuration is already attached.
		if(nodeRealizer.configuration != oldStatus)
		{
			nodeRealizer.configuration = oldStatus;
			refresh(nodeRealizer);
		}
	}

	public Set getConfigNames()
	{
		return configNames;
	}

	public void removeConfig(String configurationName)
	{
		configs.remove(configurationName);
	}

	static void refresh(GenericRealizer realizer)
	{
		MT mcp;
		// The MT part is optional and, when present, gets the realizer before it updates.
		if((mcp = realizer.configuration.mtImpl) != null)
			mcp.apply(realizer);
		realizer.updateFromConfiguration();
		realizer.invalidate();
	}

	static void assign(GenericRealizer realizer, String name, Map rows)
	{
		// The configuration built here is given only to this realizer and is not stored in the
		// registry.
		realizer.configuration = createConfig(name, rows);
		refresh(realizer);
	}

	// Builds a configuration from a map keyed by part type.
	private static RealizerConfiguration createConfig(String name, Map rows)
	{
		RealizerConfiguration newConfig = new RealizerConfiguration(name);
		// A type missing from the map leaves that part null, and a value of the wrong type throws
		// ClassCastException.
		newConfig.eVImpl = (eV)rows.get(eV.class);
		newConfig.ghImpl = (Gh)rows.get(Gh.class);
		newConfig.zzImpl = (Zz)rows.get(Zz.class);
		newConfig.icImpl = (ic)rows.get(ic.class);
		newConfig.maImpl = (MA)rows.get(MA.class);
		newConfig.mcImpl = (Mc)rows.get(Mc.class);
		newConfig.h4Impl = (H4)rows.get(H4.class);
		newConfig.gvImpl = (GV)rows.get(GV.class);
		newConfig.zrImpl = (ZR)rows.get(ZR.class);
		newConfig.fTImpl = (fT)rows.get(fT.class);
		newConfig.ceImpl = (CE)rows.get(CE.class);
		newConfig.qImpl = (H.C.G.q)rows.get(H.C.G.q.class);
		newConfig.gnImpl = (Gn)rows.get(Gn.class);
		newConfig.mtImpl = (MT)rows.get(MT.class);
		newConfig.pWImpl = (pW)rows.get(pW.class);
		newConfig.m4Impl = (M4)rows.get(M4.class);
		newConfig.gImpl = (g)rows.get(g.class);
		return newConfig;
	}

	NodeRealizerRegistry(RegistryAccess access)
	{
		this();
	}
}
