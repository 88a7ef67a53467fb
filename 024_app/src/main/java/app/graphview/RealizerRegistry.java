/*
 * Keeps named node configurations, each built from a map keyed by spec class, and applies them to
 * graph nodes. addConfig and removeConfig edit the name-to-config map, and getConfigValue reads
 * one spec of a named config. setNodeConfig and replaceRealizer assign a config to a node, then
 * run refreshRealizer so the node is reconfigured, has its state updated and is marked dirty. The
 * default config is created with the registry but is never put in the map.
 */
package app.graphview;

import app.tree.swing.NodeMetricsSpec;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerRegistry {
	private final RealizerConfig defaultConfig;
	/**
	 * Keyed by config name; a later addConfig with the same name replaces the earlier entry.
	 */
	Map configs;
	/**
	 * A read-only live view of the map's keys, so it reflects later adds and removes while callers
	 * cannot edit it.
	 */
	Set configNames;

	public Map createMap() {
		// Callers fill this with spec instances keyed by their class, e.g. NodeShapeSpec.class,
		// before passing it to addConfig.
		return new HashMap();
	}

	public void addConfig(String name, Map map) {
		// The specs are copied out of the map now, so later changes to the map itself do not reach
		// the stored config.
		RealizerConfig obj = createConfig(name, map);
		configs.put(name, obj);
	}

	public Object getConfigValue(String config, Class itemClass) {
		RealizerConfig value = (RealizerConfig) configs.get(config);
		// An unknown config name, an unrecognised spec class, and a spec the config never received
		// all give null.
		if (value == null)
			return null;
		if (itemClass == NodeShapeSpec.class)
			return value.nodeShapeSpec;
		if (itemClass == NodeLabelSpec.class)
			return value.labelSpec;
		if (itemClass == NodePortSpec.class)
			return value.portSpec;
		if (itemClass == NodeDecorationSpec.class)
			return value.decorationSpec;
		if (itemClass == NodeBorderSpec.class)
			return value.borderSpec;
		if (itemClass == NodeFillSpec.class)
			return value.fillSpec;
		if (itemClass == NodeIconSpec.class)
			return value.iconSpec;
		if (itemClass == NodeAttributeSpec.class)
			return value.attributeSpec;
		if (itemClass == NodeGroupSpec.class)
			return value.groupSpec;
		if (itemClass == NodeTooltipSpec.class)
			return value.tooltipSpec;
		if (itemClass == NodeStateSpec.class)
			return value.stateSpec;
		if (itemClass == NodeMetricsSpec.class)
			return value.metricsSpec;
		if (itemClass == NodeOutlineSpec.class)
			return value.outlineSpec;
		if (itemClass == NodeHandlerSpec.class)
			return value.handlerSpec;
		if (itemClass == NodeAnchorSpec.class)
			return value.anchorSpec;
		if (itemClass == NodeFrameSpec.class)
			return value.frameSpec;
		if (itemClass == NodeExtraSpec.class)
			return value.extraSpec;
		return null;
	}

	RealizerConfig getDefaultConfig() {
		return this.defaultConfig;
	}

	RealizerConfig getConfig(String name) {
		// Unlike getConfigValue, an unknown name is an error here, and the default config cannot
		// be reached by name.
		RealizerConfig config = (RealizerConfig) this.configs.get(name);
		if (config == null) {
			throw new IllegalArgumentException(
					"Given configuration for GenericNodeRealizer does not exist: \""
							+ name + "\"");
		}
		return config;
	}

	public void setNodeConfig(GraphNode node, String name) {
		RealizerConfig obj1 = getConfig(name);
		RealizerConfig obj2 = node.config;
		// Configs are compared by identity, so assigning the config a node already holds skips the
		// refresh.
		if (obj2 != obj1) {
			node.config = obj1;
			refreshRealizer(node);
		}
	}

	public Set getConfigNames() {
		return this.configNames;
	}

	public void removeConfig(String configName) {
		// Nodes already holding the removed config keep it, since node.config is not touched here.
		this.configs.remove(configName);
	}

	static void refreshRealizer(GraphNode node) {
		// When a handler spec is present, it configures the node before the node's state is
		// updated and the node is marked dirty.
		NodeHandlerSpec spec = node.config.handlerSpec;
		if (spec != null)
			spec.configure(node);
		node.updateState();
		node.markDirty();
	}

	static void replaceRealizer(GraphNode node, String configName, Map map) {
		// The new config is attached only to this node and is not registered by name.
		node.config = createConfig(configName, map);
		refreshRealizer(node);
	}

	private static RealizerConfig createConfig(String name, Map map) {
		RealizerConfig realizerConfig = new RealizerConfig(name);
		// A missing key leaves that spec null, and a value of the wrong type throws
		// ClassCastException.
		realizerConfig.nodeShapeSpec = (NodeShapeSpec) map.get(NodeShapeSpec.class);
		realizerConfig.labelSpec = (NodeLabelSpec) map.get(NodeLabelSpec.class);
		realizerConfig.portSpec = (NodePortSpec) map.get(NodePortSpec.class);
		realizerConfig.decorationSpec = (NodeDecorationSpec) map.get(NodeDecorationSpec.class);
		realizerConfig.borderSpec = (NodeBorderSpec) map.get(NodeBorderSpec.class);
		realizerConfig.fillSpec = (NodeFillSpec) map.get(NodeFillSpec.class);
		realizerConfig.iconSpec = (NodeIconSpec) map.get(NodeIconSpec.class);
		realizerConfig.attributeSpec = (NodeAttributeSpec) map.get(NodeAttributeSpec.class);
		realizerConfig.groupSpec = (NodeGroupSpec) map.get(NodeGroupSpec.class);
		realizerConfig.tooltipSpec = (NodeTooltipSpec) map.get(NodeTooltipSpec.class);
		realizerConfig.stateSpec = (NodeStateSpec) map.get(NodeStateSpec.class);
		realizerConfig.metricsSpec = (NodeMetricsSpec) map.get(NodeMetricsSpec.class);
		realizerConfig.outlineSpec = (NodeOutlineSpec) map.get(NodeOutlineSpec.class);
		realizerConfig.handlerSpec = (NodeHandlerSpec) map.get(NodeHandlerSpec.class);
		realizerConfig.anchorSpec = (NodeAnchorSpec) map.get(NodeAnchorSpec.class);
		realizerConfig.frameSpec = (NodeFrameSpec) map.get(NodeFrameSpec.class);
		realizerConfig.extraSpec = (NodeExtraSpec) map.get(NodeExtraSpec.class);
		return realizerConfig;
	}

	private RealizerRegistry() {
		defaultConfig = new RealizerConfig("DEFAULT");
		configs = new HashMap();
		configNames = Collections.unmodifiableSet(configs.keySet());
	}
}
