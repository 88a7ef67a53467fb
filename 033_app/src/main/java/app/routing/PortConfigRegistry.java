/*
 * Registry of port configurations stored under string keys. register builds a PortConfiguration
 * from a map keyed by class objects, taking one entry per slot. apply attaches a stored
 * configuration to a NodePort, and get reads one slot of a stored configuration by its class. Each
 * slot class is resolved lazily through NodePort.loadClass and then cached in a static NodePort
 * field. Instances come only from the tagged constructor, because the no-argument one is private.
 */
package app.routing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class PortConfigRegistry {
  final Map configurations;
  /**
   * A read-only live view of the map's key set, so it follows register and unregister without
   * extra bookkeeping.
   */
  final Set names;
  /**
   * Kept outside configurations, so it never appears in names and apply and get cannot reach it.
   */
  final PortConfiguration defaultConfig;

  public Map newMap() {
    return new HashMap();
  }

  /**
   * A slot with no entry in configs is set to null. Registering an existing key replaces the
   * earlier configuration.
   */
  public void register(String key, Map configs) {
    PortConfiguration config = new PortConfiguration(key);
    // A map value of the wrong type for its slot makes this cast throw ClassCastException.
    config.nodeConfig = (yQ) configs.get((NodePort.nodeConfigClass == null) ? (NodePort.nodeConfigClass = NodePort.loadClass("q.M.yQ")) : NodePort.nodeConfigClass);
    config.edgeConfig = (S) configs.get((NodePort.edgeConfigClass == null) ? (NodePort.edgeConfigClass = NodePort.loadClass("q.M.S")) : NodePort.edgeConfigClass);
    config.labelConfig = (dS) configs.get((NodePort.labelConfigClass == null) ? (NodePort.labelConfigClass = NodePort.loadClass("q.M.dS")) : NodePort.labelConfigClass);
    config.portStyle = (Im) configs.get((NodePort.portStyleClass == null) ? (NodePort.portStyleClass = NodePort.loadClass("q.M.Im")) : NodePort.portStyleClass);
    config.paintStyle = (W) configs.get((NodePort.paintStyleClass == null) ? (NodePort.paintStyleClass = NodePort.loadClass("q.M.W")) : NodePort.paintStyleClass);
    config.lineStyle = (sM) configs.get((NodePort.lineStyleClass == null) ? (NodePort.lineStyleClass = NodePort.loadClass("q.M.sM")) : NodePort.lineStyleClass);
    config.shapeStyle = (IY) configs.get((NodePort.shapeStyleClass == null) ? (NodePort.shapeStyleClass = NodePort.loadClass("q.M.IY")) : NodePort.shapeStyleClass);
    this.configurations.put(key, config);
  }

  public void unregister(String key) {
    this.configurations.remove(key);
  }

  public Set getNames() {
    return this.names;
  }

  /**
   * An unknown key throws IllegalArgumentException. A port that already holds the same
   * configuration object is left unchanged.
   */
  public void apply(NodePort port, String key) {
    PortConfiguration config = (PortConfiguration) this.configurations.get(key);
    if (config == null) {
      throw new IllegalArgumentException("NodePort configuration does not exist: \"" + key + '"');
    }
    if (port.configuration != config) {
      port.configuration = config;
    }
  }

  /**
   * The class is compared by identity with each cached slot class in turn. An unknown key, or a
   * class that matches no slot, yields null.
   */
  public Object get(String key, Class clazz) {
    PortConfiguration config = (PortConfiguration) this.configurations.get(key);
    if (config != null) {
      if (clazz == ((NodePort.nodeConfigClass == null) ? (NodePort.nodeConfigClass = NodePort.loadClass("q.M.yQ")) : NodePort.nodeConfigClass)) {
        return config.nodeConfig;
      }
      if (clazz == ((NodePort.edgeConfigClass == null) ? (NodePort.edgeConfigClass = NodePort.loadClass("q.M.S")) : NodePort.edgeConfigClass)) {
        return config.edgeConfig;
      }
      if (clazz == ((NodePort.labelConfigClass == null) ? (NodePort.labelConfigClass = NodePort.loadClass("q.M.dS")) : NodePort.labelConfigClass)) {
        return config.labelConfig;
      }
      if (clazz == ((NodePort.portStyleClass == null) ? (NodePort.portStyleClass = NodePort.loadClass("q.M.Im")) : NodePort.portStyleClass)) {
        return config.portStyle;
      }
      if (clazz == ((NodePort.paintStyleClass == null) ? (NodePort.paintStyleClass = NodePort.loadClass("q.M.W")) : NodePort.paintStyleClass)) {
        return config.paintStyle;
      }
      if (clazz == ((NodePort.lineStyleClass == null) ? (NodePort.lineStyleClass = NodePort.loadClass("q.M.sM")) : NodePort.lineStyleClass)) {
        return config.lineStyle;
      }
      if (clazz == ((NodePort.shapeStyleClass == null) ? (NodePort.shapeStyleClass = NodePort.loadClass("q.M.IY")) : NodePort.shapeStyleClass)) {
        return config.shapeStyle;
      }
    }
    return null;
  }

  PortConfiguration getDefault() {
    return this.defaultConfig;
  }

  private PortConfigRegistry() {
    this.configurations = new HashMap();
    this.names = Collections.unmodifiableSet(this.configurations.keySet());
    this.defaultConfig = new PortConfiguration("DEFAULT");
  }

  /* synthetic */ PortConfigRegistry(ConstructorTag x0) {
    this();
  }
}
