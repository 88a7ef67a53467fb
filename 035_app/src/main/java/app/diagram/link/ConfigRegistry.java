/*
 * Keeps a name-keyed table of handler bundles for diagram links, each built from a map whose keys
 * are interface classes. register unpacks such a map into a ConfigEntry and stores it. lookup
 * reads one handler back by name and class, and activate installs a stored entry into a
 * ClassRegistry. A separate default entry, holding only a selection tool and a default path
 * calculator, lives outside the table, so lookup and getConfigNames never see it.
 */
package app.diagram.link;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry
{
	private final ConfigEntry defaultConfig;
	/**
	 * Maps each registered name to its ConfigEntry; registering the same name again replaces the
	 * earlier entry.
	 */
	Map configs;
	Set configNames;

	ConfigRegistry() {
		defaultConfig = new ConfigEntry("DEFAULT");

		defaultConfig.bendHandler = new SelectionTool();
		defaultConfig.pathCalculator = new DefaultPathCalculator();

		configs = new HashMap();
		// A live read-only view of the table's keys, so it reflects later register and unregister
		// calls without being rebuilt.
		configNames = Collections.unmodifiableSet(configs.keySet());
	}


	/**
	 * Returns a new map on each call holding the two entries register insists on, so adding other
	 * handlers to it yields a map register will accept.
	 */
	public Map createDefaultHandlers()
	{
		Map defaults = new HashMap();
		defaults.put(ToolBase.class, new SelectionTool());
		defaults.put(PathCalculator.class, new DefaultPathCalculator());

		return defaults;
	}


	public void register(String descr, Map sourceToValueMap) {
		ConfigEntry entry = new ConfigEntry(descr);

		entry.pathPainter = (PathPainter) sourceToValueMap.get(PathPainter.class);
		entry.nodeLayouter = (NodeLayouter) sourceToValueMap.get(NodeLayouter.class);
		entry.labelLayouter = (LabelLayouter) sourceToValueMap.get(LabelLayouter.class);
		entry.edgeLayouter = (EdgeLayouter) sourceToValueMap.get(EdgeLayouter.class);
		entry.portFinder = (PortFinder) sourceToValueMap.get(PortFinder.class);
		entry.pathCalculator = (PathCalculator) sourceToValueMap.get(PathCalculator.class);
		entry.sizeCalculator = (SizeCalculator) sourceToValueMap.get(SizeCalculator.class);
		entry.aligner = (Aligner) sourceToValueMap.get(Aligner.class);
		entry.snapper = (Snapper) sourceToValueMap.get(Snapper.class);
		entry.labelContext = (LabelContext) sourceToValueMap.get(LabelContext.class);
		entry.bendHandler = (ToolBase) sourceToValueMap.get(ToolBase.class);
		entry.pathRenderer = (PathRenderer) sourceToValueMap.get(PathRenderer.class);
		entry.connector = (Connector) sourceToValueMap.get(Connector.class);
		entry.highlighter = (Highlighter) sourceToValueMap.get(Highlighter.class);
		entry.finisher = (Finisher) sourceToValueMap.get(Finisher.class);
		entry.realizerFactory = (NodeRealizerFactory) sourceToValueMap.get(NodeRealizerFactory.class);

		// Checked after every field is read but before the put, so a rejected or wrongly typed map
		// leaves the table unchanged.
		if (entry.pathCalculator == null) {
			throw new IllegalArgumentException("Need PathCalculator instance!");
		}

		if (entry.bendHandler == null) {
			throw new IllegalArgumentException("Need BendHandler instance!");
		}

		configs.put(descr, entry);
	}


	public Object lookup(String descr, Class clazz)
	{
		ConfigEntry entry = (ConfigEntry) configs.get(descr);

		if (entry == null) {
			return null;
		}

		// Classes are compared by identity, so a subclass or an unlisted class gets null, as does
		// an unknown name.
		if (clazz == PathPainter.class) {
			return entry.pathPainter;
		}

		if (clazz == NodeLayouter.class) {
			return entry.nodeLayouter;
		}

		if (clazz == LabelLayouter.class) {
			return entry.labelLayouter;
		}

		if (clazz == EdgeLayouter.class) {
			return entry.edgeLayouter;
		}

		if (clazz == PortFinder.class) {
			return entry.portFinder;
		}

		if (clazz == PathCalculator.class) {
			return entry.pathCalculator;
		}

		if (clazz == SizeCalculator.class) {
			return entry.sizeCalculator;
		}

		if (clazz == Aligner.class) {
			return entry.aligner;
		}

		if (clazz == Snapper.class) {
			return entry.snapper;
		}

		if (clazz == LabelContext.class) {
			return entry.labelContext;
		}

		if (clazz == ToolBase.class) {
			return entry.bendHandler;
		}

		if (clazz == PathRenderer.class) {
			return entry.pathRenderer;
		}

		if (clazz == Connector.class) {
			return entry.connector;
		}

		if (clazz == Highlighter.class) {
			return entry.highlighter;
		}

		if (clazz == Finisher.class) {
			return entry.finisher;
		}

		if (clazz == NodeRealizerFactory.class) {
			return entry.realizerFactory;
		}

		return null;
	}


	ConfigEntry getDefaultConfig() {
		return defaultConfig;
	}


	public void activate(ClassRegistry registry, String descr) {
		ConfigEntry entry = (ConfigEntry) configs.get(descr);

		if (entry == null) {
			throw new IllegalArgumentException();
		}

		// Re-activating the entry already installed does nothing: the highlighter is not
		// re-applied and the registry is not reset.
		if (ClassRegistry.getConfig(registry) != entry) {
			ClassRegistry.setConfig(registry, entry);
			// Read back after setConfig, so this is the new entry's highlighter.
			if (ClassRegistry.getConfig(registry).highlighter != null) {
				ClassRegistry.getConfig(registry).highlighter.apply(registry);
			}

			registry.reset();
		}
	}


	public Set getConfigNames() {
		return configNames;
	}


	/**
	 * Removing an unknown name does nothing.
	 */
	public void unregister(String descr) {
		configs.remove(descr);
	}
}
