/*
 * Keeps named RealizerConfig objects in a HashMap and lets nodes take one on by its key. register
 * turns a Map keyed by Class objects into a RealizerConfig through createConfig, and valueFor
 * reads one slot of a stored config back by Class. apply and configure attach a config to a
 * NodeItem and then call refresh. refresh lets the config's kind12 entry configure the node before
 * the node updates its state and realizer. The Class keys are loaded once and cached in static
 * fields of NodeItem, and valueFor and createConfig share that cache.
 */
package app.graph.edit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The registry responsible for managing the GenericNodeRealizer
 * configurations.
 */
public final class ConfigRegistry {
	/**
	 * defaultConfig is never put into the map, so getConfig("DEFAULT") throws unless a config is
	 * registered under that key.
	 */
	private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");
	Map configs = new HashMap();
	/**
	 * This view is backed by the map's key set, so one instance reflects every later register and
	 * unregister.
	 */
	Set configNames = Collections.unmodifiableSet(configs.keySet());
	
	/**
	 * Creates a map instance that can be used in a subsequent call to
	 * register().
	 */
	public Map createMap() {
		// Returns a new empty map on each call. register does not keep this map: createConfig
		// copies the known entries into fields, so later edits to the map do not reach a
		// registered config.
		return new HashMap();
	}

	/**
	 * Registers the specifications of a configuration under the given key.
	 * @param key an alias for the configuration represented by the given Map.
	 * @param typeSpecificRealizers a Map that maps instances of Class to
	 * the implementations used for those types in this configuration.
	 */
	public void register(String key, Map typeSpecificRealizers) {
		// Registering an existing key replaces the stored object. Nodes that already hold the old
		// config keep it, because apply stores the object reference.
		configs.put(key, createConfig(key, typeSpecificRealizers));
	}

	/**
	 * Returns the implementation registered for the given type in the given
	 * configuration, or null if there is none.
	 */
	public Object valueFor(final String configKey, final Class type) {
	  // Unlike getConfig, an unknown key gives null instead of an exception.
	  RealizerConfig config = (RealizerConfig) configs.get(configKey);
	  if (config == null) {
	    return null;
	  }
	  // Each test compares Class objects by identity, loading and caching a Class on first use. A
	  // type that matches but has no entry in the config gives that field's null.
	  if (type == (NodeItem.painterClass == null ? (NodeItem.painterClass = NodeItem.loadClass("w.C.fJ")) : NodeItem.painterClass))
	    return config.painter;
	  if (type == (NodeItem.kind2Class == null ? (NodeItem.kind2Class = NodeItem.loadClass("w.C.Yh")) : NodeItem.kind2Class))
	    return config.kind2;
	  if (type == (NodeItem.kind3Class == null ? (NodeItem.kind3Class = NodeItem.loadClass("w.C.wQ")) : NodeItem.kind3Class))
	    return config.kind3;
	  if (type == (NodeItem.kind4Class == null ? (NodeItem.kind4Class = NodeItem.loadClass("w.C.CM")) : NodeItem.kind4Class))
	    return config.kind4;
	  if (type == (NodeItem.kind5Class == null ? (NodeItem.kind5Class = NodeItem.loadClass("w.C.Yv")) : NodeItem.kind5Class))
	    return config.kind5;
	  if (type == (NodeItem.kind6Class == null ? (NodeItem.kind6Class = NodeItem.loadClass("w.C.wp")) : NodeItem.kind6Class))
	    return config.kind6;
	  if (type == (NodeItem.visitorKindClass == null ? (NodeItem.visitorKindClass = NodeItem.loadClass("w.C.v8")) : NodeItem.visitorKindClass))
	    return config.visitorKind;
	  if (type == (NodeItem.nodeBoundsVisitorClass == null ? (NodeItem.nodeBoundsVisitorClass = NodeItem.loadClass("w.C.Hv")) : NodeItem.nodeBoundsVisitorClass))
	    return config.nodeBoundsVisitor;
	  if (type == (NodeItem.itemVisitorClass == null ? (NodeItem.itemVisitorClass = NodeItem.loadClass("w.C.PB")) : NodeItem.itemVisitorClass))
	    return config.itemVisitor;
	  if (type == (NodeItem.elementVisitorClass == null ? (NodeItem.elementVisitorClass = NodeItem.loadClass("w.C.fL")) : NodeItem.elementVisitorClass))
	    return config.elementVisitor;
	  if (type == (NodeItem.kind10Class == null ? (NodeItem.kind10Class = NodeItem.loadClass("w.C.JK")) : NodeItem.kind10Class))
	    return config.kind10;
	  if (type == (NodeItem.graphNodeClass == null ? (NodeItem.graphNodeClass = NodeItem.loadClass("w.C.w.p")) : NodeItem.graphNodeClass))
	    return config.graphNode;
	  if (type == (NodeItem.kind11Class == null ? (NodeItem.kind11Class = NodeItem.loadClass("w.C.VA")) : NodeItem.kind11Class))
	    return config.kind11;
	  if (type == (NodeItem.kind12Class == null ? (NodeItem.kind12Class = NodeItem.loadClass("w.C.Su")) : NodeItem.kind12Class))
	    return config.kind12;
	  if (type == (NodeItem.kind13Class == null ? (NodeItem.kind13Class = NodeItem.loadClass("w.C.J5")) : NodeItem.kind13Class))
	    return config.kind13;
	  if (type == (NodeItem.kind14Class == null ? (NodeItem.kind14Class = NodeItem.loadClass("w.C.Cl")) : NodeItem.kind14Class))
	    return config.kind14;
	  if (type == (NodeItem.kind15Class == null ? (NodeItem.kind15Class = NodeItem.loadClass("w.C.Hg")) : NodeItem.kind15Class))
	    return config.kind15;
	  // A type that matches none of the cached classes ends here with null.
	  return null;
	}	
	
	RealizerConfig getDefaultConfig() {
		return defaultConfig;
	}
	
	RealizerConfig getConfig(String configKey) {
		final RealizerConfig config = (RealizerConfig) configs.get(configKey);
		if (config == null) {
			// For an unknown key foo, the message ends with "foo" in quotes.
			throw new IllegalArgumentException(new StringBuffer("Given configuration for GenericNodeRealizer does not exist: ")
			  .append("\"")
			  .append(configKey)
			  .append("\"").toString());
		}
		return config;
	}
	
	/**
	 * Applies the configuration identified by the given key to a Node.
	 * @param node the Node on which the configuration should be applied.
	 * @param configKey the identifier of the configuration that was previously
	 * declared by a call to register().
	 */
	public void apply(NodeItem node, String configKey) {
		final RealizerConfig config = getConfig(configKey);
		// Comparing by identity skips refresh when the node already holds this exact object. After
		// a key is re-registered, the new object differs, so refresh runs.
		if (node.config != config) {
			node.config = config;
			refresh(node);
		}
	}
	
	/**
	 * Returns an unmodifiable, non-null view of the keys of the registered
	 * configurations.
	 * @return an Set that contains Strings.
	 */
	public Set getConfigNames() {
		// Returns the same live Set instance on every call.
		return configNames;
	}
	
	public void unregister(String configKey) {
		// Removing an absent key does nothing. Nodes already using the removed config keep it.
		configs.remove(configKey);
	}

	static void refresh(NodeItem node) {
		// The kind12 entry is optional. When it is present it configures the node before
		// updateState and refreshRealizer run.
		if (null != node.config.kind12)
		  node.config.kind12.configure(node);
		node.updateState();
		node.refreshRealizer();
	}

	static void configure(NodeItem node,
			                                   String configKey,
			                                   Map typeSpecificRealizers) {
		// This config belongs to the node alone and is not stored in the registry, so
		// getConfigNames does not list it and apply with the same key still needs a separate
		// register call.
		node.config = createConfig(configKey, typeSpecificRealizers);	
		refresh(node);
	}
	
	private static RealizerConfig createConfig(final String configKey,
                         final Map realizers) {
	  final RealizerConfig config = new RealizerConfig(configKey);
	  // Each lookup uses the same cached Class that valueFor tests. A missing entry leaves the
	  // field null, a value of another type fails the cast with ClassCastException, and a null map
	  // fails on the get call.
	  config.painter = (fJ) realizers.get(NodeItem.painterClass == null ? (NodeItem.painterClass = NodeItem.loadClass("w.C.fJ")) : NodeItem.painterClass);
	  config.kind2 = (Yh) realizers.get(NodeItem.kind2Class == null ? (NodeItem.kind2Class = NodeItem.loadClass("w.C.Yh")) : NodeItem.kind2Class);
	  config.kind3 = (wQ) realizers.get(NodeItem.kind3Class == null ? (NodeItem.kind3Class = NodeItem.loadClass("w.C.wQ")) : NodeItem.kind3Class);
	  config.kind4 = (CM) realizers.get(NodeItem.kind4Class == null ? (NodeItem.kind4Class = NodeItem.loadClass("w.C.CM")) : NodeItem.kind4Class);
	  config.kind5 = (Yv) realizers.get(NodeItem.kind5Class == null ? (NodeItem.kind5Class = NodeItem.loadClass("w.C.Yv")) : NodeItem.kind5Class) ;
	  config.kind6 = (wp) realizers.get(NodeItem.kind6Class == null ? (NodeItem.kind6Class = NodeItem.loadClass("w.C.wp")) : NodeItem.kind6Class);
	  config.visitorKind = (v8) realizers.get(NodeItem.visitorKindClass == null ? (NodeItem.visitorKindClass = NodeItem.loadClass("w.C.v8")) : NodeItem.visitorKindClass);
	  config.nodeBoundsVisitor = (Hv) realizers.get(NodeItem.nodeBoundsVisitorClass == null ? (NodeItem.nodeBoundsVisitorClass = NodeItem.loadClass("w.C.Hv")) : NodeItem.nodeBoundsVisitorClass);
	  config.itemVisitor = (PB) realizers.get(NodeItem.itemVisitorClass == null ? (NodeItem.itemVisitorClass = NodeItem.loadClass("w.C.PB")) : NodeItem.itemVisitorClass);
	  config.elementVisitor = (fL) realizers.get(NodeItem.elementVisitorClass == null ? (NodeItem.elementVisitorClass = NodeItem.loadClass("w.C.fL")) : NodeItem.elementVisitorClass);
	  config.kind10 = (JK) realizers.get(NodeItem.kind10Class == null ? (NodeItem.kind10Class = NodeItem.loadClass("w.C.JK")) : NodeItem.kind10Class);
	  config.graphNode = (w.C.w.p) realizers.get(NodeItem.graphNodeClass == null ? (NodeItem.graphNodeClass = NodeItem.loadClass("w.C.w.p")) : NodeItem.graphNodeClass);
	  config.kind11 = (VA) realizers.get(NodeItem.kind11Class == null ? (NodeItem.kind11Class = NodeItem.loadClass("w.C.VA")) : NodeItem.kind11Class);
	  config.kind12 = (Su) realizers.get(NodeItem.kind12Class == null ? (NodeItem.kind12Class = NodeItem.loadClass("w.C.Su")) : NodeItem.kind12Class);
	  config.kind13 = (J5) realizers.get(NodeItem.kind13Class == null ? (NodeItem.kind13Class = NodeItem.loadClass("w.C.J5")) : NodeItem.kind13Class);
	  config.kind14 = (Cl) realizers.get(NodeItem.kind14Class == null ? (NodeItem.kind14Class = NodeItem.loadClass("w.C.Cl")) : NodeItem.kind14Class);
	  config.kind15 = (Hg) realizers.get(NodeItem.kind15Class == null ? (NodeItem.kind15Class = NodeItem.loadClass("w.C.Hg")) : NodeItem.kind15Class);
	  return config;
	}

	/**
	 * The package-private constructor means instances are only created inside this package.
	 */
	ConfigRegistry() {
		
	}
}
