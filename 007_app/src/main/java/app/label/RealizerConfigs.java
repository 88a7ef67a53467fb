/*
 * Keeps a registry of named RealizerConfig objects, each built from a map whose keys are Class
 * objects and whose values fill the config's seventeen typed slots. createConfig does the
 * building, addConfig stores the result under its name, and getByType reads one slot back.
 * applyConfig and initRealizer attach a config to a Realizer and then refresh it through
 * updateRealizer. The Class keys are loaded lazily and cached in static fields on Realizer, and
 * both the building and the lookup paths compare against the same cached objects.
 */
package app.label;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigs
{
	/**
	 * This config is built with the name "DEFAULT" but never put into configs. It is reachable
	 * only through getDefaultConfig and does not appear in getConfigNames unless a config of that
	 * name is added.
	 */
	private final app.label.RealizerConfig defaultConfig;
	Map configs;
	Set configNames;

	private RealizerConfigs()
	{
		this.defaultConfig = new RealizerConfig("DEFAULT");
		this.configs = new HashMap();
		// An unmodifiable view over the map's key set, so it follows later addConfig and
		// removeConfig calls while callers cannot change it.
		this.configNames = Collections.unmodifiableSet(this.configs.keySet());
	}

	public Map createMap()
	{
		// Callers fill the fresh map with Class keys matching those read in createConfig and pass
		// it to addConfig.
		return new HashMap();
	}

	public void addConfig(String configName, Map classToNodeRealizer)
	{
		RealizerConfig config = createConfig(configName, classToNodeRealizer);

		// Map.put replaces any config already stored under this name.
		this.configs.put(configName, config);
	}

	// Returns the part of the named configuration that is registered for the given type.
	public Object getByType(String configName, Class type)
	{
		// An unknown name gives null here, whereas getConfig throws for the same case.
		RealizerConfig config = (RealizerConfig)this.configs.get(configName);

		if (config == null) {
			return null;
		}if (type == (app.label.Realizer.weClass == null?app.label.Realizer.weClass = Realizer.loadClass("p.b.We"):app.label.Realizer.weClass)) {
			return config.nodeConfig;
		}if (type == (app.label.Realizer.pOClass == null?app.label.Realizer.pOClass = Realizer.loadClass("p.b.pO"):app.label.Realizer.pOClass)) {
			return config.edgeConfig;
		}if (type == (app.label.Realizer.xCClass == null?app.label.Realizer.xCClass = Realizer.loadClass("p.b.xC"):app.label.Realizer.xCClass)) {
			return config.labelConfig;
		}if (type == (app.label.Realizer.zaClass == null?app.label.Realizer.zaClass = Realizer.loadClass("p.b.za"):app.label.Realizer.zaClass)) {
			return config.portConfig;
		}if (type == (app.label.Realizer.zuClass == null?app.label.Realizer.zuClass = Realizer.loadClass("p.b.zu"):app.label.Realizer.zuClass)) {
			return config.bendConfig;
		}if (type == (app.label.Realizer.boClass == null?app.label.Realizer.boClass = Realizer.loadClass("p.b.bo"):app.label.Realizer.boClass)) {
			return config.arrowConfig;
		}if (type == (app.label.Realizer.BbClass == null?app.label.Realizer.BbClass = Realizer.loadClass("p.b.Bb"):app.label.Realizer.BbClass)) {
			return config.groupConfig;
		}if (type == (app.label.Realizer.fSClass == null?app.label.Realizer.fSClass = Realizer.loadClass("p.b.fS"):app.label.Realizer.fSClass)) {
			return config.nodeLabelConfig;
		}if (type == (app.label.Realizer.LoClass == null?app.label.Realizer.LoClass = Realizer.loadClass("p.b.Lo"):app.label.Realizer.LoClass)) {
			return config.edgeLabelConfig;
		}if (type == (app.label.Realizer.qgClass == null?app.label.Realizer.qgClass = Realizer.loadClass("p.b.qg"):app.label.Realizer.qgClass)) {
			return config.portLabelConfig;
		}if (type == (app.label.Realizer.ziClass == null?app.label.Realizer.ziClass = Realizer.loadClass("p.b.zi"):app.label.Realizer.ziClass)) {
			return config.bendStyleConfig;
		}if (type == (app.label.Realizer.pvClass == null?app.label.Realizer.pvClass = Realizer.loadClass("p.b.p.v"):app.label.Realizer.pvClass)) {
			return config.extraConfig;
		}if (type == (app.label.Realizer.zHClass == null?app.label.Realizer.zHClass = Realizer.loadClass("p.b.zH"):app.label.Realizer.zHClass)) {
			return config.nodeDecoratorConfig;
		}if (type == (app.label.Realizer.BFClass == null?app.label.Realizer.BFClass = Realizer.loadClass("p.b.BF"):app.label.Realizer.BFClass)) {
			return config.realizerUpdater;
		}if (type == (app.label.Realizer.vClass == null?app.label.Realizer.vClass = Realizer.loadClass("p.b.v"):app.label.Realizer.vClass)) {
			return config.rootConfig;
		}if (type == (app.label.Realizer.xBClass == null?app.label.Realizer.xBClass = Realizer.loadClass("p.b.xB"):app.label.Realizer.xBClass)) {
			return config.graphConfig;
		}if (type == (app.label.Realizer.L7Class == null?app.label.Realizer.L7Class = Realizer.loadClass("p.b.L7"):app.label.Realizer.L7Class)) {
			return config.defaultNodeConfig;
		}

		return null;
	}

	RealizerConfig getDefaultConfig()
	{
		return this.defaultConfig;
	}

	RealizerConfig getConfig(String configName) {
		RealizerConfig config = (RealizerConfig)this.configs.get(configName);
		if (config == null) {
			// Unknown names fail here, so applyConfig leaves the realizer untouched when the name
			// is missing.
			throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configName).append("\"").toString());
		}

		return config;
	}

	public void applyConfig(Realizer realizer, String configName) {
		RealizerConfig config = getConfig(configName);
		// The comparison is by identity, so re-applying the config the realizer already holds
		// skips the refresh.
		if (realizer.config != config) {
			realizer.config = config;
			updateRealizer(realizer);
		}
	}

	public Set getConfigNames()
	{
		return this.configNames;
	}

	public void removeConfig(String configName)
	{
		// Removal affects only the registry; realizers that already hold this config keep using
		// it.
		this.configs.remove(configName);
	}

	static void updateRealizer(Realizer realizer)
	{
		// The optional updater runs first, then the bounds are recomputed and the realizer is
		// revalidated. With no updater, only the last two steps happen.
		BF reu = realizer.config.realizerUpdater;
		if (reu != null) {
			reu.apply(realizer);
		}
		realizer.updateBounds();
		realizer.revalidate();
	}

	static void initRealizer(Realizer realizer, String configName, Map classToNodeRealizer)
	{
		// The config built here is attached to the realizer only and not stored in configs, so
		// getConfig cannot find it by name.
		realizer.config = createConfig(configName, classToNodeRealizer);
		updateRealizer(realizer);
	}

	private static RealizerConfig createConfig(String configName, Map classToNodeRealizer)
	{
		RealizerConfig nrc = new RealizerConfig(configName);
		// A missing key leaves the slot null, and a value of the wrong type throws
		// ClassCastException at its cast.
		nrc.nodeConfig = ((We)classToNodeRealizer.get(app.label.Realizer.weClass == null?app.label.Realizer.weClass = Realizer.loadClass("p.b.We"):app.label.Realizer.weClass));
		nrc.edgeConfig = ((pO)classToNodeRealizer.get(app.label.Realizer.pOClass == null?app.label.Realizer.pOClass = Realizer.loadClass("p.b.pO"):app.label.Realizer.pOClass));
		nrc.labelConfig = ((xC)classToNodeRealizer.get(app.label.Realizer.xCClass == null?app.label.Realizer.xCClass = Realizer.loadClass("p.b.xC"):app.label.Realizer.xCClass));
		nrc.portConfig = ((za)classToNodeRealizer.get(app.label.Realizer.zaClass == null?app.label.Realizer.zaClass = Realizer.loadClass("p.b.za"):app.label.Realizer.zaClass));
		nrc.bendConfig = ((zu)classToNodeRealizer.get(app.label.Realizer.zuClass == null?app.label.Realizer.zuClass = Realizer.loadClass("p.b.zu"):app.label.Realizer.zuClass));
		nrc.arrowConfig = ((bo)classToNodeRealizer.get(app.label.Realizer.boClass == null?app.label.Realizer.boClass = Realizer.loadClass("p.b.bo"):app.label.Realizer.boClass));
		nrc.groupConfig = ((Bb)classToNodeRealizer.get(app.label.Realizer.BbClass == null?app.label.Realizer.BbClass = Realizer.loadClass("p.b.Bb"):app.label.Realizer.BbClass));
		nrc.nodeLabelConfig = ((fS)classToNodeRealizer.get(app.label.Realizer.fSClass == null?app.label.Realizer.fSClass = Realizer.loadClass("p.b.fS"):app.label.Realizer.fSClass));
		nrc.edgeLabelConfig = ((Lo)classToNodeRealizer.get(app.label.Realizer.LoClass == null?app.label.Realizer.LoClass = Realizer.loadClass("p.b.Lo"):app.label.Realizer.LoClass));
		nrc.portLabelConfig = ((qg)classToNodeRealizer.get(app.label.Realizer.qgClass == null?app.label.Realizer.qgClass = Realizer.loadClass("p.b.qg"):app.label.Realizer.qgClass));
		nrc.bendStyleConfig = ((zi)classToNodeRealizer.get(app.label.Realizer.ziClass == null?app.label.Realizer.ziClass = Realizer.loadClass("p.b.zi"):app.label.Realizer.ziClass));
		nrc.extraConfig = ((p.b.p.v)classToNodeRealizer.get(app.label.Realizer.pvClass == null?app.label.Realizer.pvClass = Realizer.loadClass("p.b.p.v"):app.label.Realizer.pvClass));
		nrc.nodeDecoratorConfig = ((zH)classToNodeRealizer.get(app.label.Realizer.zHClass == null?app.label.Realizer.zHClass = Realizer.loadClass("p.b.zH"):app.label.Realizer.zHClass));
		nrc.realizerUpdater = ((BF)classToNodeRealizer.get(app.label.Realizer.BFClass == null?app.label.Realizer.BFClass = Realizer.loadClass("p.b.BF"):app.label.Realizer.BFClass));
		nrc.rootConfig = ((v)classToNodeRealizer.get(app.label.Realizer.vClass == null?app.label.Realizer.vClass = Realizer.loadClass("p.b.v"):app.label.Realizer.vClass));
		nrc.graphConfig = ((xB)classToNodeRealizer.get(app.label.Realizer.xBClass == null?app.label.Realizer.xBClass = Realizer.loadClass("p.b.xB"):app.label.Realizer.xBClass));
		nrc.defaultNodeConfig = ((L7)classToNodeRealizer.get(app.label.Realizer.L7Class == null?app.label.Realizer.L7Class = Realizer.loadClass("p.b.L7"):app.label.Realizer.L7Class));

		return nrc;
	}

	/**
	 * A package-private constructor that delegates to the private one.
	 */
	RealizerConfigs(AccessMarker marker)
	{
		this();
	}
}
