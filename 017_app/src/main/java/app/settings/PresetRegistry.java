/*
 * Keeps named RouterSettings presets and hands their components to callers and to RoutingContexts.
 * A preset is built by loadPreset from a map of component type Class to component object, usually
 * starting from createComponentMap, which supplies the two components loadPreset requires.
 * getComponent reads one component back by its exact type, and applyPreset installs a preset on a
 * context and refreshes it. Component type Class objects are resolved lazily and cached in static
 * fields of RoutingContext, which all these methods share. Outside this class, instances come only
 * through the constructor taking a PresetRegistryAccess.
 */
package app.settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry for named router settings presets.
 * Allows switching between different router configurations,
 * and applying them to RoutingContexts.
 */
public final class PresetRegistry
{
	/**
	 * Built with only a bend handler and a path calculator and never put into presets, so it is
	 * not reachable by name and does not appear in getPresetNames.
	 */
	private final RouterSettings defaultPreset; // default instance
	/**
	 * Keys are preset names; loading a preset under an existing name replaces the earlier entry.
	 */
	Map presets; // map: String -> RouterSettings
	/**
	 * Read-only view over the keys of presets, so it follows later additions and removals while
	 * callers cannot modify it.
	 */
	Set presetNames; // set of <String>

	/**
	 * Default constructor for PresetRegistry.
	 */
	private PresetRegistry()
	{
		this.defaultPreset = new RouterSettings("DEFAULT");
		this.defaultPreset.bendHandler = new DefaultBendHandler();
		this.defaultPreset.pathCalculator = new DefaultPathCalculator();

		this.presets = new HashMap();
		// The map must exist before this view is taken over its key set.
		this.presetNames = Collections.unmodifiableSet(this.presets.keySet());
	}

	/**
	 * Creates a component map with the default components.
	 * @return a component map with a default bend handler and a default path calculator
	 */
	public Map createComponentMap()
	{
		// A new map on each call, so a caller can add or replace entries before passing it to
		// loadPreset without affecting other maps.
		Map map = new HashMap();
		Class class01;
		try
		{
			// Each component type Class is loaded on first use and cached in a static
			// RoutingContext field; later calls reuse the cached Class. The same pattern repeats
			// for every type below.
			class01 = RoutingContext.bendHandlerClass == null ? RoutingContext.bendHandlerClass = RoutingContext.loadClass("U.j.lk") : RoutingContext.bendHandlerClass;
			map.put(class01, new DefaultBendHandler());

			class01 = RoutingContext.defaultCalculatorClass == null ? RoutingContext.defaultCalculatorClass = RoutingContext.loadClass("U.j.iH") : RoutingContext.defaultCalculatorClass;
			map.put(class01, new DefaultPathCalculator());
		}
		catch (IllegalArgumentException arg) { throw arg; }
		return map;
	}

	/**
	 * Adds a new named preset to the registry.
	 * @param name the name of the preset
	 * @param components a Map from component types to the component objects
	 */
	public void loadPreset(String name, Map components)
	{
		RouterSettings preset = new RouterSettings(name);

		Class class01;
		Class class02;
		Class class03;
		Class class04;
		Class class05;
		Class class06;
		Class class07;
		Class class08;
		Class class09;
		Class class10;
		Class class11;
		Class class12;
		Class class13;
		Class class14;
		Class class15;
		Class class16;
		try
		{
			class01 = RoutingContext.pathCalculatorHolderClass == null ?
				RoutingContext.pathCalculatorHolderClass = RoutingContext.loadClass("U.j.Go") : RoutingContext.pathCalculatorHolderClass;
			// A type missing from the map leaves the matching field null; a value of the wrong
			// type fails with ClassCastException at the cast.
			preset.pathCalculatorHolder = (Go) components.get(class01);
			class02 = RoutingContext.bendHandlerHolderClass == null ?
				RoutingContext.bendHandlerHolderClass = RoutingContext.loadClass("U.j.Uw") : RoutingContext.bendHandlerHolderClass;
			preset.bendHandlerHolder = (Uw) components.get(class02);

			class03 = RoutingContext.mxClass == null ?
				RoutingContext.mxClass = RoutingContext.loadClass("U.j.MX") : RoutingContext.mxClass;
			preset.mxSettings = (MX) components.get(class03);
			class04 = RoutingContext.l7Class == null ?
				RoutingContext.l7Class = RoutingContext.loadClass("U.j.l7") : RoutingContext.l7Class;
			preset.l7Settings = (l7) components.get(class04);
			class05 = RoutingContext.g2Class == null ?
				RoutingContext.g2Class = RoutingContext.loadClass("U.j.G2") : RoutingContext.g2Class;
			preset.g2Settings = (G2) components.get(class05);
			class06 = RoutingContext.defaultCalculatorClass == null ?
				RoutingContext.defaultCalculatorClass = RoutingContext.loadClass("U.j.iH") : RoutingContext.defaultCalculatorClass;
			preset.pathCalculator = (iH) components.get(class06);
			class07 = RoutingContext.guClass == null ?
				RoutingContext.guClass = RoutingContext.loadClass("U.j.Gu") : RoutingContext.guClass;
			preset.guSettings = (Gu) components.get(class07);
			class08 = RoutingContext.maClass == null ?
				RoutingContext.maClass = RoutingContext.loadClass("U.j.MA") : RoutingContext.maClass;
			preset.maSettings = (MA) components.get(class08);
			class09 = RoutingContext.umClass == null ?
				RoutingContext.umClass = RoutingContext.loadClass("U.j.UM") : RoutingContext.umClass;
			preset.umSettings = (UM) components.get(class09);
			class10 = RoutingContext.jfClass == null ?
				RoutingContext.jfClass = RoutingContext.loadClass("U.j.jf") : RoutingContext.jfClass;
			preset.jfSettings = (jf) components.get(class10);
			class11 = RoutingContext.bendHandlerClass == null ?
				RoutingContext.bendHandlerClass = RoutingContext.loadClass("U.j.lk") : RoutingContext.bendHandlerClass;
			preset.bendHandler = (lk) components.get(class11);
			class12 = RoutingContext.kClass == null ?
				RoutingContext.kClass = RoutingContext.loadClass("U.j.K") : RoutingContext.kClass;
			preset.kSettings = (K) components.get(class12);
			class13 = RoutingContext.gtClass == null ?
				RoutingContext.gtClass = RoutingContext.loadClass("U.j.GT") : RoutingContext.gtClass;
			preset.gtSettings = (GT) components.get(class13);
			class14 = RoutingContext.jjClass == null ?
				RoutingContext.jjClass = RoutingContext.loadClass("U.j.Jj") : RoutingContext.jjClass;
			preset.jjSettings = (Jj) components.get(class14);
			class15 = RoutingContext.w7Class == null ?
				RoutingContext.w7Class = RoutingContext.loadClass("U.j.W7") : RoutingContext.w7Class;
			preset.w7Settings = (W7) components.get(class15);
			class16 = RoutingContext.edgeRouterClass == null ?
				RoutingContext.edgeRouterClass = RoutingContext.loadClass("U.j.nH") : RoutingContext.edgeRouterClass;
			preset.edgeRouter = (nH) components.get(class16);
			// Only the path calculator and the bend handler are required. Both checks run after
			// all lookups but before the put, so a failing call leaves the registry unchanged.
			// Example: loadPreset("A", createComponentMap()) passes both checks and stores a
			// preset whose other components are null.
			if (preset.pathCalculator == null) { throw new IllegalArgumentException("Need PathCalculator instance!"); }
			if (preset.bendHandler == null) { throw new IllegalArgumentException("Need BendHandler instance!"); }
		}
		catch (IllegalArgumentException arg) { throw arg; }

		// Stored only after validation succeeded.
		this.presets.put(name, preset);
	}

	/**
	 * Gets the component for the given name and settings type.
	 * @param name the name of the preset
	 * @param type the type of the component
	 * @return the component, or <code>null</code> if not found
	 */
	public Object getComponent(String name, Class type)
	{
		RouterSettings preset = (RouterSettings) this.presets.get(name);
		Class class01;
		try
		{
			// An unknown name yields null here, while applyPreset throws for the same case.
			if (preset == null) { return null; }
			class01 = RoutingContext.pathCalculatorHolderClass == null ?
				RoutingContext.pathCalculatorHolderClass = RoutingContext.loadClass("U.j.Go") : RoutingContext.pathCalculatorHolderClass;
			// Types are matched by identity, so a subclass or interface of a component type yields
			// null; the first match returns.
			if (type == class01) { return preset.pathCalculatorHolder; }
			class01 = RoutingContext.bendHandlerHolderClass == null ?
				RoutingContext.bendHandlerHolderClass = RoutingContext.loadClass("U.j.Uw") : RoutingContext.bendHandlerHolderClass;
			if (type == class01) { return preset.bendHandlerHolder; }

			class01 = RoutingContext.mxClass == null ?
				RoutingContext.mxClass = RoutingContext.loadClass("U.j.MX") : RoutingContext.mxClass;
			if (type == class01) { return preset.mxSettings; }
			class01 = RoutingContext.l7Class == null ?
				RoutingContext.l7Class = RoutingContext.loadClass("U.j.l7") : RoutingContext.l7Class;
			if (type == class01) { return preset.l7Settings; }
			class01 = RoutingContext.g2Class == null ?
				RoutingContext.g2Class = RoutingContext.loadClass("U.j.G2") : RoutingContext.g2Class;
			if (type == class01) { return preset.g2Settings; }
			class01 = RoutingContext.defaultCalculatorClass == null ?
				RoutingContext.defaultCalculatorClass = RoutingContext.loadClass("U.j.iH") : RoutingContext.defaultCalculatorClass;
			if (type == class01) { return preset.pathCalculator; }
			class01 = RoutingContext.guClass == null ?
				RoutingContext.guClass = RoutingContext.loadClass("U.j.Gu") : RoutingContext.guClass;
			if (type == class01) { return preset.guSettings; }
			class01 = RoutingContext.maClass == null ?
				RoutingContext.maClass = RoutingContext.loadClass("U.j.MA") : RoutingContext.maClass;
			if (type == class01) { return preset.maSettings; }
			class01 = RoutingContext.umClass == null ?
				RoutingContext.umClass = RoutingContext.loadClass("U.j.UM") : RoutingContext.umClass;
			if (type == class01) { return preset.umSettings; }
			class01 = RoutingContext.jfClass == null ?
				RoutingContext.jfClass = RoutingContext.loadClass("U.j.jf") : RoutingContext.jfClass;
			if (type == class01) { return preset.jfSettings; }
			class01 = RoutingContext.bendHandlerClass == null ?
				RoutingContext.bendHandlerClass = RoutingContext.loadClass("U.j.lk") : RoutingContext.bendHandlerClass;
			if (type == class01) { return preset.bendHandler; }
			class01 = RoutingContext.kClass == null ?
				RoutingContext.kClass = RoutingContext.loadClass("U.j.K") : RoutingContext.kClass;
			if (type == class01) { return preset.kSettings; }
			class01 = RoutingContext.gtClass == null ?
				RoutingContext.gtClass = RoutingContext.loadClass("U.j.GT") : RoutingContext.gtClass;
			if (type == class01) { return preset.gtSettings; }
			class01 = RoutingContext.jjClass == null ?
				RoutingContext.jjClass = RoutingContext.loadClass("U.j.Jj") : RoutingContext.jjClass;
			if (type == class01) { return preset.jjSettings; }
			class01 = RoutingContext.w7Class == null ?
				RoutingContext.w7Class = RoutingContext.loadClass("U.j.W7") : RoutingContext.w7Class;
			if (type == class01) { return preset.w7Settings; }
			class01 = RoutingContext.edgeRouterClass == null ?
				RoutingContext.edgeRouterClass = RoutingContext.loadClass("U.j.nH") : RoutingContext.edgeRouterClass;
			if (type == class01) { return preset.edgeRouter; }
			// Reached for any type other than the sixteen component types checked above.
			return null;
		}
		catch (IllegalArgumentException arg) { throw arg; }
	}

	/**
	 * @return the registry's default settings container
	 */
	RouterSettings getDefaultPreset()
	{
		return this.defaultPreset;
	}

	/**
	 * Applies a preset to the given context.
	 * @param context the context to configure
	 * @param name the name of the preset
	 * @throws IllegalArgumentException if there is no preset with the given name
	 */
	public void applyPreset(RoutingContext context, String name)
	{
		RouterSettings preset = (RouterSettings) this.presets.get(name);
		try
		{
			// Unknown names fail with an IllegalArgumentException that carries no message.
			if (preset == null) { throw new IllegalArgumentException(); }
			// Identity check: applying the preset a context already uses does nothing, skipping
			// the jj step and the refresh.
			if (RoutingContext.getSettings(context) != preset)
			{
				RoutingContext.setSettings(context, preset);
				// The jj component is optional and runs only after the new settings are installed
				// on the context.
				if (RoutingContext.getSettings(context).jjSettings != null) { RoutingContext.getSettings(context).jjSettings.apply(context); }
				// Refresh comes last, after the settings change and the optional jj step.
				context.refresh();
			}
		}
		catch (IllegalArgumentException arg) { throw arg; }
	}

	/**
	 * @return the set of presets names (read only)
	 */
	public Set getPresetNames()
	{
		// The same live view is returned on every call.
		return this.presetNames;
	}

	/**
	 * @param name the name of the preset to remove
	 */
	public void removePreset(String name)
	{
		// Removing an absent name has no effect; the name leaves getPresetNames at once through
		// the live view.
		this.presets.remove(name);
	}

	// access constructor, delegates to the private constructor
	PresetRegistry(PresetRegistryAccess access)
	{
		// The access object is not stored; setup is identical to the private constructor.
		this();
	}
}
