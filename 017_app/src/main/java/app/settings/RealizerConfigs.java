/*
 * Keeps a registry of named node-realizer configurations, each built from a map keyed by Class
 * objects. register and buildConfig turn such a map into a RealizerConfig, storing one field per
 * recognised class, and getByType reads the same fields back by class. applyConfig and
 * applyNewConfig attach a config to a NodeRealizer and then run refreshNode, which notifies the
 * config's listener before the realizer updates and redraws. The Class keys are loaded lazily
 * through NodeRealizer.loadClass and cached in NodeRealizer's static fields, so both lookup
 * directions compare against the same Class instances.
 */
package app.settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigs {

	/**
	 * Returned by getDefault but never put into configs, so getConfig("DEFAULT") throws unless a
	 * config with that name is registered.
	 */
	private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");

	Map configs = new HashMap();

	/**
	 * Unmodifiable view of the key set, so it follows later register and remove calls while
	 * rejecting changes made through it by callers.
	 */
	Set configNames = Collections.unmodifiableSet(configs.keySet());

	private RealizerConfigs() {
	}

	/**
	 * Gives callers an empty map to fill with Class-to-implementation entries before passing it to
	 * register.
	 */
	public Map newMap() {
		return new HashMap();
	}

	/**
	 * A second register under an existing name replaces the stored config with a new object;
	 * realizers holding the old object keep it until applyConfig is called again.
	 */
	public void register(String configName, Map configValues) {
		RealizerConfig defs = buildConfig(configName, configValues);
		configs.put(configName, defs);
	}

	/**
	 * Matches cls by identity against each cached Class in turn and returns the field stored for
	 * the first match; an unknown name or an unmatched class yields null, as does a recognised
	 * class whose value was absent from the registration map.
	 */
	public Object getByType(String configName, Class cls) {
		final RealizerConfig config = (RealizerConfig) configs.get(configName);
		if (config != null) {
			if (cls == (NodeRealizer.classNv == null
					? (NodeRealizer.classNv = NodeRealizer.loadClass("U.j.nv")) : NodeRealizer.classNv))
				return config.nvImpl;
			if (cls == (NodeRealizer.classMU == null
					? (NodeRealizer.classMU = NodeRealizer.loadClass("U.j.MU")) : NodeRealizer.classMU))
				return config.muImpl;
			if (cls == (NodeRealizer.classHV == null
					? (NodeRealizer.classHV = NodeRealizer.loadClass("U.j.hV")) : NodeRealizer.classHV))
				return config.hvImpl;
			if (cls == (NodeRealizer.classIs == null
					? (NodeRealizer.classIs = NodeRealizer.loadClass("U.j.is")) : NodeRealizer.classIs))
				return config.isImpl;
			if (cls == (NodeRealizer.classWR == null
					? (NodeRealizer.classWR = NodeRealizer.loadClass("U.j.WR")) : NodeRealizer.classWR))
				return config.wrImpl;
			if (cls == (NodeRealizer.classMC == null
					? (NodeRealizer.classMC = NodeRealizer.loadClass("U.j.MC")) : NodeRealizer.classMC))
				return config.mcImpl;
			if (cls == (NodeRealizer.classMY == null
					? (NodeRealizer.classMY = NodeRealizer.loadClass("U.j.MY")) : NodeRealizer.classMY))
				return config.myImpl;
			if (cls == (NodeRealizer.classHa == null
					? (NodeRealizer.classHa = NodeRealizer.loadClass("U.j.ha")) : NodeRealizer.classHa))
				return config.haImpl;
			if (cls == (NodeRealizer.classJ7 == null
					? (NodeRealizer.classJ7 = NodeRealizer.loadClass("U.j.J7")) : NodeRealizer.classJ7))
				return config.j7Impl;
			if (cls == (NodeRealizer.classIQ == null
					? (NodeRealizer.classIQ = NodeRealizer.loadClass("U.j.iQ")) : NodeRealizer.classIQ))
				return config.iqImpl;
			if (cls == (NodeRealizer.classUY == null
					? (NodeRealizer.classUY = NodeRealizer.loadClass("U.j.UY")) : NodeRealizer.classUY))
				return config.uyImpl;
			if (cls == (NodeRealizer.classN == null
					? (NodeRealizer.classN = NodeRealizer.loadClass("U.j.U.N")) : NodeRealizer.classN))
				return config.nImpl;
			if (cls == (NodeRealizer.classMo == null
					? (NodeRealizer.classMo = NodeRealizer.loadClass("U.j.Mo")) : NodeRealizer.classMo))
				return config.shapeSizer;
			if (cls == (NodeRealizer.classJc == null
					? (NodeRealizer.classJc = NodeRealizer.loadClass("U.j.Jc")) : NodeRealizer.classJc))
				return config.nodeListener;
			if (cls == (NodeRealizer.classJu == null
					? (NodeRealizer.classJu = NodeRealizer.loadClass("U.j.Ju")) : NodeRealizer.classJu))
				return config.juImpl;
			if (cls == (NodeRealizer.classU1 == null
					? (NodeRealizer.classU1 = NodeRealizer.loadClass("U.j.U1")) : NodeRealizer.classU1))
				return config.u1Impl;
			if (cls == (NodeRealizer.classHA == null
					? (NodeRealizer.classHA = NodeRealizer.loadClass("U.j.hA")) : NodeRealizer.classHA))
				return config.hAImpl;
		}
		return null;
	}

	RealizerConfig getDefault() {
		return defaultConfig;
	}

	RealizerConfig getConfig(String configName) {
		RealizerConfig defs = (RealizerConfig) configs.get(configName);
		// Unlike getByType, an unknown name is an error here rather than a null result.
		if (defs == null)
			throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \""
					+ configName + '"');
		return defs;
	}

	public void applyConfig(NodeRealizer realizer, String configName) {
		RealizerConfig config = getConfig(configName);
		// Reference comparison: applying the name a realizer already uses does nothing, but after
		// that name is re-registered the new object differs and triggers a refresh.
		if (realizer.config != config) {
			realizer.config = config;
			refreshNode(realizer);
		}
	}

	public Set getConfigNames() {
		return configNames;
	}

	/**
	 * Only the registry entry goes; realizers already assigned this config keep using it, while
	 * later getConfig calls for the name throw.
	 */
	public void remove(String configName) {
		configs.remove(configName);
	}

	/**
	 * Invoke functions that should be triggered upon config registration/modification
	 * @param r The node realizer to update.
	 */
	static void refreshNode(NodeRealizer r) {
		// The listener runs first, so it sees the realizer before updateFromConfig and refresh
		// apply the new config.
		final Jc nl = r.config.nodeListener;
		if (nl != null) {
			nl.handleConfigChange(r);
		}
		r.updateFromConfig();
		r.refresh();
	}

	/**
	 * Applies a new config and makes sure that functions that should be triggered upon config registration, are invoked.
	 * @param r The node realizer to apply config to.
	 * @param name The name of the config.
	 * @param values The Map of config classes and instances to apply.
	 */
	static void applyNewConfig(NodeRealizer r, String name, Map values) {
		// The built config is not added to configs, so it cannot be looked up by name later, and
		// refreshNode runs on every call.
		r.config = buildConfig(name, values);
		refreshNode(r);
	}

	private static RealizerConfig buildConfig(String configName, Map configValues) {
		RealizerConfig defs = new RealizerConfig(configName);
		// Each field takes the map value under its Class key; a missing key leaves the field null,
		// and a value of the wrong type throws ClassCastException at the cast.
		defs.nvImpl = (nv) configValues.get(NodeRealizer.classNv == null
				? (NodeRealizer.classNv = NodeRealizer.loadClass("U.j.nv")) : NodeRealizer.classNv);
		defs.muImpl = (MU) configValues.get(NodeRealizer.classMU == null
				? (NodeRealizer.classMU = NodeRealizer.loadClass("U.j.MU")) : NodeRealizer.classMU);
		defs.hvImpl = (hV) configValues.get(NodeRealizer.classHV == null
				? (NodeRealizer.classHV = NodeRealizer.loadClass("U.j.hV")) : NodeRealizer.classHV);
		defs.isImpl = (is) configValues.get(NodeRealizer.classIs == null
				? (NodeRealizer.classIs = NodeRealizer.loadClass("U.j.is")) : NodeRealizer.classIs);
		defs.wrImpl = (WR) configValues.get(NodeRealizer.classWR == null
				? (NodeRealizer.classWR = NodeRealizer.loadClass("U.j.WR")) : NodeRealizer.classWR);
		defs.mcImpl = (MC) configValues.get(NodeRealizer.classMC == null
				? (NodeRealizer.classMC = NodeRealizer.loadClass("U.j.MC")) : NodeRealizer.classMC);
		defs.myImpl = (MY) configValues.get(NodeRealizer.classMY == null
				? (NodeRealizer.classMY = NodeRealizer.loadClass("U.j.MY")) : NodeRealizer.classMY);
		defs.haImpl = (ha) configValues.get(NodeRealizer.classHa == null
				? (NodeRealizer.classHa = NodeRealizer.loadClass("U.j.ha")) : NodeRealizer.classHa);
		defs.j7Impl = (J7) configValues.get(NodeRealizer.classJ7 == null
				? (NodeRealizer.classJ7 = NodeRealizer.loadClass("U.j.J7")) : NodeRealizer.classJ7);
		defs.iqImpl = (iQ) configValues.get(NodeRealizer.classIQ == null
				? (NodeRealizer.classIQ = NodeRealizer.loadClass("U.j.iQ")) : NodeRealizer.classIQ);
		defs.uyImpl = (UY) configValues.get(NodeRealizer.classUY == null
				? (NodeRealizer.classUY = NodeRealizer.loadClass("U.j.UY")) : NodeRealizer.classUY);
		defs.nImpl = (U.j.U.N) configValues.get(NodeRealizer.classN == null
				? (NodeRealizer.classN = NodeRealizer.loadClass("U.j.U.N")) : NodeRealizer.classN);
		defs.shapeSizer = (Mo) configValues.get(NodeRealizer.classMo == null
				? (NodeRealizer.classMo = NodeRealizer.loadClass("U.j.Mo")) : NodeRealizer.classMo);
		defs.nodeListener = (Jc) configValues.get(NodeRealizer.classJc == null
				? (NodeRealizer.classJc = NodeRealizer.loadClass("U.j.Jc")) : NodeRealizer.classJc);
		defs.juImpl = (Ju) configValues.get(NodeRealizer.classJu == null
				? (NodeRealizer.classJu = NodeRealizer.loadClass("U.j.Ju")) : NodeRealizer.classJu);
		defs.u1Impl = (U1) configValues.get(NodeRealizer.classU1 == null
				? (NodeRealizer.classU1 = NodeRealizer.loadClass("U.j.U1")) : NodeRealizer.classU1);
		defs.hAImpl = (hA) configValues.get(NodeRealizer.classHA == null
				? (NodeRealizer.classHA = NodeRealizer.loadClass("U.j.hA")) : NodeRealizer.classHA);
		// Keys outside the checked classes are ignored, and the map itself is not kept.
		return defs;
	}

}
