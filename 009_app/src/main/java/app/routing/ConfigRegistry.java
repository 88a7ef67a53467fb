/*
 * Keeps named configuration entries, each bundling one optional handler per processing role, and
 * installs them on targets. register copies handlers out of a class-keyed map, such as the one
 * createHandlerMap builds, and rejects maps without a PathCalculator or BendHandler. lookup reads
 * one role back by its class, and apply swaps a target's entry and refreshes it. The default entry
 * holds only the two required handlers and is never put in the name map.
 */
package app.routing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry
{
	private final ConfigEntry defaultConfig;
	Map configMap;
	Set configNames;

	private ConfigRegistry()
	{
		defaultConfig = new ConfigEntry("DEFAULT");
		defaultConfig.bendHandler = new SimpleBendHandler();
		defaultConfig.pathCalculator = new SimplePathCalculator();
		configMap = new HashMap();
		// A live read-only view of the registered names, so later register and unregister calls
		// show through it.
		configNames = Collections.unmodifiableSet(configMap.keySet());
	}

	/**
	 * Returns a fresh map holding just the two required handlers; callers can add more roles
	 * before passing it to register.
	 */
	public Map createHandlerMap()
	{
		Map result = new HashMap();
		result.put(BendHandler.class, new SimpleBendHandler());
		result.put(PathCalculator.class, new SimplePathCalculator());
		return result;
	}

	public void register(String name, Map handlerMap)
	{
		ConfigEntry cEntry = new ConfigEntry(name);
		cEntry.selector = (Selector) handlerMap.get(Selector.class);
		cEntry.router = (Router) handlerMap.get(Router.class);
		cEntry.sorter = (Sorter) handlerMap.get(Sorter.class);
		cEntry.mapper = (Mapper) handlerMap.get(Mapper.class);
		cEntry.smoother = (Smoother) handlerMap.get(Smoother.class);
		cEntry.pathCalculator = (PathCalculator) handlerMap
				.get(PathCalculator.class);
		cEntry.spacer = (Spacer) handlerMap.get(Spacer.class);
		cEntry.adjuster = (Adjuster) handlerMap.get(Adjuster.class);
		cEntry.portAssigner = (PortAssigner) handlerMap.get(PortAssigner.class);
		cEntry.cleaner = (Cleaner) handlerMap.get(Cleaner.class);
		cEntry.bendHandler = (BendHandler) handlerMap.get(BendHandler.class);
		cEntry.optimizer = (Optimizer) handlerMap.get(Optimizer.class);
		cEntry.validator = (Validator) handlerMap.get(Validator.class);
		cEntry.reporter = (Reporter) handlerMap.get(Reporter.class);
		cEntry.overlapper = (Overlapper) handlerMap.get(Overlapper.class);
		cEntry.finisher = (Finisher) handlerMap.get(Finisher.class);
		// These checks run after every field is read, so a map lacking either required handler
		// throws and nothing is stored.
		if (cEntry.pathCalculator == null)
			throw new IllegalArgumentException(
					"Need PathCalculator instance!");
		if (cEntry.bendHandler == null)
			throw new IllegalArgumentException("Need BendHandler instance!");
		// Registering an existing name replaces the earlier entry.
		configMap.put(name, cEntry);
	}

	/**
	 * Returns null for an unknown name, for a role left unset, or for a class that is not one of
	 * the sixteen roles.
	 */
	public Object lookup(String name, Class settingsType)
	{
		ConfigEntry cEntry = (ConfigEntry) configMap.get(name);
		if (cEntry == null)
			return null;
		if (settingsType == Selector.class)
			return cEntry.selector;
		if (settingsType == Router.class)
			return cEntry.router;
		if (settingsType == Sorter.class)
			return cEntry.sorter;
		if (settingsType == Mapper.class)
			return cEntry.mapper;
		if (settingsType == Smoother.class)
			return cEntry.smoother;
		if (settingsType == PathCalculator.class)
			return cEntry.pathCalculator;
		if (settingsType == Spacer.class)
			return cEntry.spacer;
		if (settingsType == Adjuster.class)
			return cEntry.adjuster;
		if (settingsType == PortAssigner.class)
			return cEntry.portAssigner;
		if (settingsType == Cleaner.class)
			return cEntry.cleaner;
		if (settingsType == BendHandler.class)
			return cEntry.bendHandler;
		if (settingsType == Optimizer.class)
			return cEntry.optimizer;
		if (settingsType == Validator.class)
			return cEntry.validator;
		if (settingsType == Reporter.class)
			return cEntry.reporter;
		if (settingsType == Overlapper.class)
			return cEntry.overlapper;
		if (settingsType == Finisher.class)
			return cEntry.finisher;
		return null;
	}

	ConfigEntry getDefaultConfig()
	{
		return defaultConfig;
	}

	public void apply(ConfigTarget target, String configName)
	{
		ConfigEntry cEntry = (ConfigEntry) configMap.get(configName);
		if (cEntry == null)
			throw new IllegalArgumentException();
		// Re-applying the entry a target already has returns early, skipping the reporter call and
		// the refresh.
		if (ConfigTarget.getHandler(target) == cEntry)
			return;
		ConfigTarget.setHandler(target, cEntry);
		// The reporter, when present, runs after the new entry is set and before the refresh.
		if (ConfigTarget.getHandler(target).reporter != null)
			ConfigTarget.getHandler(target).reporter.apply(target);
		target.refresh();
	}

	public Set getNames()
	{
		return configNames;
	}

	public void unregister(String configName)
	{
		// Only drops the name from the map; targets that received the entry through apply are not
		// changed here.
		configMap.remove(configName);
	}

	/**
	 * Delegates to the private constructor, so these instances also get the default entry and an
	 * empty map.
	 */
	ConfigRegistry(AccessToken token)
	{
		this();
	}
}
