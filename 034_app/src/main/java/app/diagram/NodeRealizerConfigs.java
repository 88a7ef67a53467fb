/*
 * Keeps a registry of named realizer configurations, each a bundle of optional parts keyed by part
 * class. Callers fill a part map, register it under a name, and later apply that name to a
 * NodeRealizer. Applying or configuring a realizer runs its node listener part if present, then
 * recomputes the realizer's bounds and invalidates it. A realizer holds a reference to its config
 * object, so removing or replacing a name does not change realizers that already use the old
 * config.
 */
package app.diagram;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeRealizerConfigs
{
  /**
   * Held apart from the map, so looking up the name DEFAULT fails unless a configuration is
   * registered under it.
   */
  private final NodeRealizerConfig defaultConfig = new NodeRealizerConfig("DEFAULT");
  /**
   * Package-visible map from name to config. Adding an existing name replaces the earlier entry.
   */
  Map configs = new HashMap();
  /**
   * Live read-only view of the map's keys. It reflects later adds and removes, but callers cannot
   * change it.
   */
  Set configNames;

  /**
   * Private. Instances come from the package constructor and start with an empty map.
   */
  private NodeRealizerConfigs()
  {
    this.configNames = Collections.unmodifiableSet(this.configs.keySet());
  }

  /**
   * Returns a new, empty map on each call. Callers fill it with parts keyed by part class and pass
   * it to addConfiguration.
   */
  public Map newConfigMap()
  {
    return new HashMap();
  }

  /**
   * Builds a fresh config from the parts and stores it under the name. Realizers already holding
   * the config it replaces keep that old one.
   */
  public void addConfiguration(String name, Map parts)
  {
    NodeRealizerConfig config = createConfiguration(name, parts);
    this.configs.put(name, config);
  }

  // the part classes are resolved once and cached on NodeRealizer
  public Object getConfigurationPart(String name, Class type)
  {
    // Returns null both for an unknown name and for a type that matches no part class. Matching is
    // by class identity, so a subclass of a part class does not match.
    NodeRealizerConfig config = (NodeRealizerConfig)this.configs.get(name);
    if (config == null)
      return null;
    // Checks run in a fixed order and stop at the first match. A part class further down is loaded
    // only when no earlier one matched.
    if (type == (NodeRealizer.nodeRealizerMappingClass == null ? (NodeRealizer.nodeRealizerMappingClass = NodeRealizer.loadClass("g.i.iE")) : NodeRealizer.nodeRealizerMappingClass))
      return config.nodeRealizerMapping;
    if (type == (NodeRealizer.edgeRealizerMappingClass == null ? (NodeRealizer.edgeRealizerMappingClass = NodeRealizer.loadClass("g.i.rG")) : NodeRealizer.edgeRealizerMappingClass))
      return config.edgeRealizerMapping;
    if (type == (NodeRealizer.labelMappingClass == null ? (NodeRealizer.labelMappingClass = NodeRealizer.loadClass("g.i.dh")) : NodeRealizer.labelMappingClass))
      return config.labelMapping;
    if (type == (NodeRealizer.portMappingClass == null ? (NodeRealizer.portMappingClass = NodeRealizer.loadClass("g.i.n6")) : NodeRealizer.portMappingClass))
      return config.portMapping;
    if (type == (NodeRealizer.styleMappingClass == null ? (NodeRealizer.styleMappingClass = NodeRealizer.loadClass("g.i.ry")) : NodeRealizer.styleMappingClass))
      return config.styleMapping;
    if (type == (NodeRealizer.decorationMappingClass == null ? (NodeRealizer.decorationMappingClass = NodeRealizer.loadClass("g.i.Kh")) : NodeRealizer.decorationMappingClass))
      return config.decorationMapping;
    if (type == (NodeRealizer.constraintMappingClass == null ? (NodeRealizer.constraintMappingClass = NodeRealizer.loadClass("g.i.K4")) : NodeRealizer.constraintMappingClass))
      return config.constraintMapping;
    if (type == (NodeRealizer.shapeMappingClass == null ? (NodeRealizer.shapeMappingClass = NodeRealizer.loadClass("g.i.a")) : NodeRealizer.shapeMappingClass))
      return config.shapeMapping;
    if (type == (NodeRealizer.labelModelMappingClass == null ? (NodeRealizer.labelModelMappingClass = NodeRealizer.loadClass("g.i.Zb")) : NodeRealizer.labelModelMappingClass))
      return config.labelModelMapping;
    if (type == (NodeRealizer.editorMappingClass == null ? (NodeRealizer.editorMappingClass = NodeRealizer.loadClass("g.i.E")) : NodeRealizer.editorMappingClass))
      return config.editorMapping;
    if (type == (NodeRealizer.viewMappingClass == null ? (NodeRealizer.viewMappingClass = NodeRealizer.loadClass("g.i.Wy")) : NodeRealizer.viewMappingClass))
      return config.viewMapping;
    if (type == (NodeRealizer.subMappingClass == null ? (NodeRealizer.subMappingClass = NodeRealizer.loadClass("g.i.g.Y")) : NodeRealizer.subMappingClass))
      return config.subMapping;
    if (type == (NodeRealizer.sizeConstraintClass == null ? (NodeRealizer.sizeConstraintClass = NodeRealizer.loadClass("g.i.e")) : NodeRealizer.sizeConstraintClass))
      return config.sizeConstraint;
    if (type == (NodeRealizer.nodeListenerClass == null ? (NodeRealizer.nodeListenerClass = NodeRealizer.loadClass("g.i.o")) : NodeRealizer.nodeListenerClass))
      return config.nodeListener;
    if (type == (NodeRealizer.boundsMappingClass == null ? (NodeRealizer.boundsMappingClass = NodeRealizer.loadClass("g.i.w")) : NodeRealizer.boundsMappingClass))
      return config.boundsMapping;
    if (type == (NodeRealizer.sizeMappingClass == null ? (NodeRealizer.sizeMappingClass = NodeRealizer.loadClass("g.i.Z7")) : NodeRealizer.sizeMappingClass))
      return config.sizeMapping;
    if (type == (NodeRealizer.clipMappingClass == null ? (NodeRealizer.clipMappingClass = NodeRealizer.loadClass("g.i.rh")) : NodeRealizer.clipMappingClass))
      return config.clipMapping;
    // Any other type yields null.
    return null;
  }

  NodeRealizerConfig getDefaultConfig()
  {
    return this.defaultConfig;
  }

  /**
   * Unlike getConfigurationPart, an unknown name throws IllegalArgumentException instead of
   * returning null.
   */
  NodeRealizerConfig getConfiguration(String name)
  {
    NodeRealizerConfig config = (NodeRealizerConfig)this.configs.get(name);
    if (config == null)
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
    return config;
  }

  public void applyConfiguration(NodeRealizer realizer, String name)
  {
    NodeRealizerConfig config = getConfiguration(name);
    // The comparison is by reference. Reapplying the config the realizer already holds does
    // nothing: the listener does not run and bounds are not recomputed. A different object
    // registered under the same name still triggers an update.
    if (realizer.config != config)
    {
      realizer.config = config;
      updateRealizer(realizer);
    }
  }

  /**
   * Returns the same live read-only key view on every call.
   */
  public Set getConfigurationNames()
  {
    return this.configNames;
  }

  /**
   * Drops only the registry entry. Realizers holding that config keep using it, and a later
   * applyConfiguration with this name throws.
   */
  public void removeConfiguration(String name)
  {
    this.configs.remove(name);
  }

  /**
   * The node listener part, if configured, sees the change first; then bounds are recomputed and
   * the realizer is invalidated. realizer.config must already be set.
   */
  static void updateRealizer(NodeRealizer realizer)
  {
    o listener = realizer.config.nodeListener;
    if (listener != null)
      listener.onRealizerChanged(realizer);
    realizer.updateBounds();
    realizer.invalidate();
  }

  /**
   * Gives the realizer its own config built from the parts. It is not added to the map, so
   * getConfigurationNames does not list it.
   */
  static void configureRealizer(NodeRealizer realizer, String name, Map parts)
  {
    NodeRealizerConfig config = createConfiguration(name, parts);
    realizer.config = config;
    updateRealizer(realizer);
  }

  /**
   * Copies each part out of the map by its part class and casts it to that part's type. Parts
   * absent from the map leave the field null, a value of the wrong type fails with
   * ClassCastException, and extra keys are ignored.
   */
  private static NodeRealizerConfig createConfiguration(String name, Map parts)
  {
    NodeRealizerConfig config = new NodeRealizerConfig(name);
    // Every part class is resolved here, so building any configuration loads all of them,
    // including those with no entry in the map.
    config.nodeRealizerMapping = ((iE)parts.get(NodeRealizer.nodeRealizerMappingClass == null ? (NodeRealizer.nodeRealizerMappingClass = NodeRealizer.loadClass("g.i.iE")) : NodeRealizer.nodeRealizerMappingClass));
    config.edgeRealizerMapping = ((rG)parts.get(NodeRealizer.edgeRealizerMappingClass == null ? (NodeRealizer.edgeRealizerMappingClass = NodeRealizer.loadClass("g.i.rG")) : NodeRealizer.edgeRealizerMappingClass));
    config.labelMapping = ((dh)parts.get(NodeRealizer.labelMappingClass == null ? (NodeRealizer.labelMappingClass = NodeRealizer.loadClass("g.i.dh")) : NodeRealizer.labelMappingClass));
    config.portMapping = ((n6)parts.get(NodeRealizer.portMappingClass == null ? (NodeRealizer.portMappingClass = NodeRealizer.loadClass("g.i.n6")) : NodeRealizer.portMappingClass));
    config.styleMapping = ((ry)parts.get(NodeRealizer.styleMappingClass == null ? (NodeRealizer.styleMappingClass = NodeRealizer.loadClass("g.i.ry")) : NodeRealizer.styleMappingClass));
    config.decorationMapping = ((Kh)parts.get(NodeRealizer.decorationMappingClass == null ? (NodeRealizer.decorationMappingClass = NodeRealizer.loadClass("g.i.Kh")) : NodeRealizer.decorationMappingClass));
    config.constraintMapping = ((K4)parts.get(NodeRealizer.constraintMappingClass == null ? (NodeRealizer.constraintMappingClass = NodeRealizer.loadClass("g.i.K4")) : NodeRealizer.constraintMappingClass));
    config.shapeMapping = ((a)parts.get(NodeRealizer.shapeMappingClass == null ? (NodeRealizer.shapeMappingClass = NodeRealizer.loadClass("g.i.a")) : NodeRealizer.shapeMappingClass));
    config.labelModelMapping = ((Zb)parts.get(NodeRealizer.labelModelMappingClass == null ? (NodeRealizer.labelModelMappingClass = NodeRealizer.loadClass("g.i.Zb")) : NodeRealizer.labelModelMappingClass));
    config.editorMapping = ((E)parts.get(NodeRealizer.editorMappingClass == null ? (NodeRealizer.editorMappingClass = NodeRealizer.loadClass("g.i.E")) : NodeRealizer.editorMappingClass));
    config.viewMapping = ((Wy)parts.get(NodeRealizer.viewMappingClass == null ? (NodeRealizer.viewMappingClass = NodeRealizer.loadClass("g.i.Wy")) : NodeRealizer.viewMappingClass));
    config.subMapping = ((g.i.g.Y)parts.get(NodeRealizer.subMappingClass == null ? (NodeRealizer.subMappingClass = NodeRealizer.loadClass("g.i.g.Y")) : NodeRealizer.subMappingClass));
    config.sizeConstraint = ((e)parts.get(NodeRealizer.sizeConstraintClass == null ? (NodeRealizer.sizeConstraintClass = NodeRealizer.loadClass("g.i.e")) : NodeRealizer.sizeConstraintClass));
    config.nodeListener = ((o)parts.get(NodeRealizer.nodeListenerClass == null ? (NodeRealizer.nodeListenerClass = NodeRealizer.loadClass("g.i.o")) : NodeRealizer.nodeListenerClass));
    config.boundsMapping = ((w)parts.get(NodeRealizer.boundsMappingClass == null ? (NodeRealizer.boundsMappingClass = NodeRealizer.loadClass("g.i.w")) : NodeRealizer.boundsMappingClass));
    config.sizeMapping = ((Z7)parts.get(NodeRealizer.sizeMappingClass == null ? (NodeRealizer.sizeMappingClass = NodeRealizer.loadClass("g.i.Z7")) : NodeRealizer.sizeMappingClass));
    config.clipMapping = ((rh)parts.get(NodeRealizer.clipMappingClass == null ? (NodeRealizer.clipMappingClass = NodeRealizer.loadClass("g.i.rh")) : NodeRealizer.clipMappingClass));
    return config;
  }

  /**
   * Package-visible way to create a registry, starting with an empty map.
   */
  NodeRealizerConfigs(ConfigBuilder builder)
  {
    this();
  }
}
