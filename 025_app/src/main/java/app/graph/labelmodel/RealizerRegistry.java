/*
 * Keeps named RealizerConfig objects, each built from a map whose keys are Class objects and whose
 * values are realizer instances. addConfiguration builds a config from such a map and stores it by
 * name, replacing any earlier one. lookupRealizer reads single entries back by name and class, and
 * setConfiguration attaches a stored config to a NodeRealizer and refreshes it through
 * applyConfiguration. The Class keys are loaded lazily by NodeRealizer.loadClass and cached in
 * static fields of NodeRealizer, which lookup and creation share.
 */
package app.graph.labelmodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerRegistry {
	/**
	 * Kept apart from configMap, so getConfigurationNames doesn't list it and getConfiguration
	 * can't find it by name unless a config named DEFAULT is added separately.
	 */
	private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");
	/**
	 * Raw map from configuration name to RealizerConfig; it is the only store that lookupRealizer,
	 * getConfiguration and removeConfiguration consult.
	 */
	Map configMap = new HashMap();
	/**
	 * Unmodifiable view over configMap's keys, so it reflects later additions and removals while
	 * callers cannot change it.
	 */
	Set configNames = Collections.unmodifiableSet(configMap.keySet());

	private RealizerRegistry() {
	}

	/**
	 * Returns a fresh empty map for callers to fill with Class-to-realizer entries before passing
	 * it to addConfiguration; the registry keeps no reference to it.
	 */
	public Map createMap() {
		return new HashMap();
	}

	/**
	 * Each call builds a new RealizerConfig, so adding the same name twice replaces the stored
	 * object, while NodeRealizers holding the old one keep it until setConfiguration runs again.
	 */
	public void addConfiguration(final String realizerConfigName, final Map map) {
		final RealizerConfig realizerConfig = createConfiguration(
				realizerConfigName, map);
		configMap.put(realizerConfigName, realizerConfig);
	}

	/**
	 * Returns null for an unknown name, for a class matching none of the keys, and for a known key
	 * whose entry was absent from the source map.
	 */
	public Object lookupRealizer(final String realizerConfigName,
			final Class realizerType) {
		final RealizerConfig realizerConfig = (RealizerConfig) configMap
				.get(realizerConfigName);
		if (realizerConfig == null) {
			return null;
		}

		// Each test compares by identity with the cached Class object, loading and caching it on
		// first use, so a subclass of a key class never matches and falls through to the next
		// test.
		if (realizerType == (NodeRealizer.selectionRealizerClass == null ? (NodeRealizer.selectionRealizerClass = NodeRealizer
				.loadClass("V.n.sV")) : NodeRealizer.selectionRealizerClass)) {
			return realizerConfig.selectionRealizer;
		}
		if (realizerType == (NodeRealizer.edgeRealizerClass == null ? (NodeRealizer.edgeRealizerClass = NodeRealizer
				.loadClass("V.n.E7")) : NodeRealizer.edgeRealizerClass)) {
			return realizerConfig.edgeRealizer;
		}
		if (realizerType == (NodeRealizer.portRealizerClass == null ? (NodeRealizer.portRealizerClass = NodeRealizer
				.loadClass("V.n.lX")) : NodeRealizer.portRealizerClass)) {
			return realizerConfig.portRealizer;
		}
		if (realizerType == (NodeRealizer.edgeLabelRealizerClass == null ? (NodeRealizer.edgeLabelRealizerClass = NodeRealizer
				.loadClass("V.n.wC")) : NodeRealizer.edgeLabelRealizerClass)) {
			return realizerConfig.edgeLabelRealizer;
		}
		if (realizerType == (NodeRealizer.arrowRealizerClass == null ? (NodeRealizer.arrowRealizerClass = NodeRealizer
				.loadClass("V.n.K")) : NodeRealizer.arrowRealizerClass)) {
			return realizerConfig.arrowRealizer;
		}
		if (realizerType == (NodeRealizer.hitTesterClass == null ? (NodeRealizer.hitTesterClass = NodeRealizer
				.loadClass("V.n.a")) : NodeRealizer.hitTesterClass)) {
			return realizerConfig.hitTester;
		}
		if (realizerType == (NodeRealizer.labelRealizerClass == null ? (NodeRealizer.labelRealizerClass = NodeRealizer
				.loadClass("V.n.xj")) : NodeRealizer.labelRealizerClass)) {
			return realizerConfig.labelRealizer;
		}
		if (realizerType == (NodeRealizer.nodeLabelRealizerClass == null ? (NodeRealizer.nodeLabelRealizerClass = NodeRealizer
				.loadClass("V.n.V0")) : NodeRealizer.nodeLabelRealizerClass)) {
			return realizerConfig.nodeLabelRealizer;
		}
		if (realizerType == (NodeRealizer.groupRealizerClass == null ? (NodeRealizer.groupRealizerClass = NodeRealizer
				.loadClass("V.n.z0")) : NodeRealizer.groupRealizerClass)) {
			return realizerConfig.groupRealizer;
		}
		if (realizerType == (NodeRealizer.shapeRealizerClass == null ? (NodeRealizer.shapeRealizerClass = NodeRealizer
				.loadClass("V.n.w")) : NodeRealizer.shapeRealizerClass)) {
			return realizerConfig.shapeRealizer;
		}
		if (realizerType == (NodeRealizer.edgeStyleRealizerClass == null ? (NodeRealizer.edgeStyleRealizerClass = NodeRealizer
				.loadClass("V.n.l0")) : NodeRealizer.edgeStyleRealizerClass)) {
			return realizerConfig.edgeStyleRealizer;
		}
		if (realizerType == (NodeRealizer.edgeStyle == null ? (NodeRealizer.edgeStyle = NodeRealizer
				.loadClass("V.n.H.P")) : NodeRealizer.edgeStyle)) {
			return realizerConfig.edgeStyle;
		}
		if (realizerType == (NodeRealizer.nodeStyle == null ? (NodeRealizer.nodeStyle = NodeRealizer
				.loadClass("V.n.Va")) : NodeRealizer.nodeStyle)) {
			return realizerConfig.nodeStyle;
		}

		if (realizerType == (NodeRealizer.nodeShapeRealizerClass == null ? (NodeRealizer.nodeShapeRealizerClass = NodeRealizer
				.loadClass("V.n.w4")) : NodeRealizer.nodeShapeRealizerClass)) {
			return realizerConfig.nodeShapeRealizer;
		}

		if (realizerType == (NodeRealizer.proxyRealizerClass == null ? (NodeRealizer.proxyRealizerClass = NodeRealizer
				.loadClass("V.n.Vf")) : NodeRealizer.proxyRealizerClass)) {
			return realizerConfig.proxyRealizer;
		}
		if (realizerType == (NodeRealizer.textRealizerClass == null ? (NodeRealizer.textRealizerClass = NodeRealizer
				.loadClass("V.n.xT")) : NodeRealizer.textRealizerClass)) {
			return realizerConfig.textRealizer;
		}
		if (realizerType == (NodeRealizer.defaultRealizerClass == null ? (NodeRealizer.defaultRealizerClass = NodeRealizer
				.loadClass("V.n.EX")) : NodeRealizer.defaultRealizerClass)) {
			return realizerConfig.defaultRealizer;
		}
		return null;
	}

	RealizerConfig getDefaultConfig() {
		return defaultConfig;
	}

	/**
	 * Unlike lookupRealizer, an unknown name is an error here: it throws IllegalArgumentException
	 * quoting the name.
	 */
	RealizerConfig getConfiguration(final String configurationName) {
		final RealizerConfig realizerConfig = (RealizerConfig) configMap
				.get(configurationName);
		if (realizerConfig == null) {
			throw new IllegalArgumentException(
					"Given configuration for GenericNodeRealizer does not exist: \""
							+ configurationName + "\"");
		}
		return realizerConfig;
	}

	public void setConfiguration(final NodeRealizer nodeRealizer,
			final String configurationName) {
		// Throws before touching the realizer if the name is unknown.
		final RealizerConfig newConfig = getConfiguration(configurationName);
		// Reapplies only when the stored object differs. Calling this twice with the same name
		// does nothing the second time, but re-adding that name in between creates a new object
		// and forces a refresh.
		if (nodeRealizer.config != newConfig) {
			nodeRealizer.config = newConfig;
			applyConfiguration(nodeRealizer);
		}
	}

	public Set getConfigurationNames() {
		return configNames;
	}

	/**
	 * Realizers already using this config keep it; removal only stops later lookups by name.
	 */
	public void removeConfiguration(final String configurationName) {
		configMap.remove(configurationName);
	}

	/**
	 * Requires nodeRealizer.config to be non-null. The config's nodeShapeRealizer entry, if
	 * present, is applied first, and then updateNode and updateLabels run in that order.
	 */
	static void applyConfiguration(final NodeRealizer nodeRealizer) {
		final w4 nShape = nodeRealizer.config.nodeShapeRealizer;
		if (nShape != null) {
			nShape.apply(nodeRealizer);
		}
		nodeRealizer.updateNode();
		nodeRealizer.updateLabels();
	}

	/**
	 * The config built here never enters configMap, so its name isn't listed and getConfiguration
	 * can't find it; it also refreshes unconditionally, with no identity check.
	 */
	static void applyNewConfiguration(final NodeRealizer nodeRealizer,
			final String configName, final Map configuration) {
		nodeRealizer.config = createConfiguration(configName, configuration);
		applyConfiguration(nodeRealizer);
	}

	/**
	 * Copies each class's entry from the map into the matching field, using the same cached Class
	 * keys as lookupRealizer. A missing key leaves its field null, and a value of the wrong type
	 * throws ClassCastException. Later changes to the map don't reach the config.
	 */
	private static RealizerConfig createConfiguration(
			final String configurationName, final Map configurationMap) {
		final RealizerConfig configuration = new RealizerConfig(
				configurationName);

		configuration.selectionRealizer = (sV) configurationMap
				.get(NodeRealizer.selectionRealizerClass == null ? (NodeRealizer.selectionRealizerClass = NodeRealizer
						.loadClass("V.n.sV"))
						: NodeRealizer.selectionRealizerClass);
		configuration.edgeRealizer = (E7) configurationMap
				.get(NodeRealizer.edgeRealizerClass == null ? (NodeRealizer.edgeRealizerClass = NodeRealizer
						.loadClass("V.n.E7"))
						: NodeRealizer.edgeRealizerClass);
		configuration.portRealizer = (lX) configurationMap
				.get(NodeRealizer.portRealizerClass == null ? (NodeRealizer.portRealizerClass = NodeRealizer
						.loadClass("V.n.lX"))
						: NodeRealizer.portRealizerClass);
		configuration.edgeLabelRealizer = (wC) configurationMap
				.get(NodeRealizer.edgeLabelRealizerClass == null ? (NodeRealizer.edgeLabelRealizerClass = NodeRealizer
						.loadClass("V.n.wC"))
						: NodeRealizer.edgeLabelRealizerClass);
		configuration.arrowRealizer = (K) configurationMap
				.get(NodeRealizer.arrowRealizerClass == null ? (NodeRealizer.arrowRealizerClass = NodeRealizer
						.loadClass("V.n.K"))
						: NodeRealizer.arrowRealizerClass);
		configuration.hitTester = (a) configurationMap
				.get(NodeRealizer.hitTesterClass == null ? (NodeRealizer.hitTesterClass = NodeRealizer
						.loadClass("V.n.a"))
						: NodeRealizer.hitTesterClass);

		configuration.labelRealizer = (xj) configurationMap
				.get(NodeRealizer.labelRealizerClass == null ? (NodeRealizer.labelRealizerClass = NodeRealizer
						.loadClass("V.n.xj"))
						: NodeRealizer.labelRealizerClass);
		configuration.nodeLabelRealizer = (V0) configurationMap
				.get(NodeRealizer.nodeLabelRealizerClass == null ? (NodeRealizer.nodeLabelRealizerClass = NodeRealizer
						.loadClass("V.n.V0"))
						: NodeRealizer.nodeLabelRealizerClass);
		configuration.groupRealizer = (z0) configurationMap
				.get(NodeRealizer.groupRealizerClass == null ? (NodeRealizer.groupRealizerClass = NodeRealizer
						.loadClass("V.n.z0"))
						: NodeRealizer.groupRealizerClass);
		configuration.shapeRealizer = (w) configurationMap
				.get(NodeRealizer.shapeRealizerClass == null ? (NodeRealizer.shapeRealizerClass = NodeRealizer
						.loadClass("V.n.w"))
						: NodeRealizer.shapeRealizerClass);

		configuration.edgeStyleRealizer = (l0) configurationMap
				.get(NodeRealizer.edgeStyleRealizerClass == null ? (NodeRealizer.edgeStyleRealizerClass = NodeRealizer
						.loadClass("V.n.l0"))
						: NodeRealizer.edgeStyleRealizerClass);
		configuration.edgeStyle = (V.n.H.P) configurationMap
				.get(NodeRealizer.edgeStyle == null ? (NodeRealizer.edgeStyle = NodeRealizer
						.loadClass("V.n.H.P"))
						: NodeRealizer.edgeStyle);
		configuration.nodeStyle = (Va) configurationMap
				.get(NodeRealizer.nodeStyle == null ? (NodeRealizer.nodeStyle = NodeRealizer
						.loadClass("V.n.Va"))
						: NodeRealizer.nodeStyle);
		configuration.nodeShapeRealizer = (w4) configurationMap
				.get(NodeRealizer.nodeShapeRealizerClass == null ? (NodeRealizer.nodeShapeRealizerClass = NodeRealizer
						.loadClass("V.n.w4"))
						: NodeRealizer.nodeShapeRealizerClass);
		configuration.proxyRealizer = (Vf) configurationMap
				.get(NodeRealizer.proxyRealizerClass == null ? (NodeRealizer.proxyRealizerClass = NodeRealizer
						.loadClass("V.n.Vf"))
						: NodeRealizer.proxyRealizerClass);
		configuration.textRealizer = (xT) configurationMap
				.get(NodeRealizer.textRealizerClass == null ? (NodeRealizer.textRealizerClass = NodeRealizer
						.loadClass("V.n.xT"))
						: NodeRealizer.textRealizerClass);
		configuration.defaultRealizer = (EX) configurationMap
				.get(NodeRealizer.defaultRealizerClass == null ? (NodeRealizer.defaultRealizerClass = NodeRealizer
						.loadClass("V.n.EX"))
						: NodeRealizer.defaultRealizerClass);

		return configuration;
	}

	/**
	 * Does not use the RegistryAccess argument and only delegates to the private constructor.
	 */
	RealizerRegistry(final RegistryAccess access) {
		this();
	}
}
