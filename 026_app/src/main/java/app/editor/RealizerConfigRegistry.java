package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.editor.tree.TreeConfiguration;

/**
 * Registry of named configurations for GenericNodeRealizer instances.
 */

public final class RealizerConfigRegistry {

  /**
   * Created under the name "DEFAULT" but never put into the configurations map, so lookup,
   * getConfiguration and getConfigurationNames do not see it unless a configuration with that name
   * is registered too.
   */
  private final ConfigurationEntry defaultConfiguration;
  Map configurations;
  Set configurationNames;
  
  private RealizerConfigRegistry() {
    defaultConfiguration = new ConfigurationEntry("DEFAULT");
    configurations = new HashMap();
    // A read-only live view of the map's keys: it reflects later put and remove calls, but callers
    // cannot change the registry through it.
    configurationNames = Collections.unmodifiableSet(configurations.keySet());
  }

  
  /**
   * Creates an empty map suitable as the argument for {@link #putConfiguration(String, java.util.Map)}:
   * The map keys define the configuration type, e.g. <code>NodeConfiguration.class</code> 
   * while the values are the actual configuration objects.
   * @return an empty map.
   * @see #putConfiguration(String, java.util.Map)
   */
  public Map createMap() {
    return new HashMap();
  }
  
  /**
   * Registers configuration objects under the given name. 
   * @param name A name for the configuration
   * @param map map whose keys are configuration types, e.g. <code>NodeConfiguration.class</code>,
   * and whose values are the corresponding configuration objects. Types missing from the map
   * leave the respective part of the configuration unset.
   * @see #createMap()
   */
  public void putConfiguration(String name, Map map) {
    // The map is read only once, here. Putting the same name again replaces the entry, but
    // realizers already holding the old entry keep it until applyConfiguration runs again.
    ConfigurationEntry config = createConfiguration(name, map);
    configurations.put(name, config);
  }
  
  /** 
   * Gets the registered configuration for a given name and type.
   * @param name the name of the configuration as given in put* method
   * @param type The type of the configuration, e.g. NodeConfiguration.class
   * @return a configuration object for a specific type, or <code>null</code> if there is none
   */
  public Object lookup(String name, Class type) {
    // Unknown names give null here, while getConfiguration throws for them.
    ConfigurationEntry config = (ConfigurationEntry) configurations.get(name);
    if (config == null) {
      return null;
    }
    
    // Types are matched by exact class identity, so a subclass or any unlisted type gives null,
    // just like a type that was left unset.
    if (type == NodeConfiguration.class) {
      return config.nodeConfiguration;
    }
    if (type == EdgeConfiguration.class) {
      return config.edgeConfiguration;
    }
    if (type == LabelConfiguration.class) {
      return config.labelConfiguration;
    }
    if (type == PortConfiguration.class) {
      return config.portConfiguration;
    }
    if (type == NodeLabelConfiguration.class) {
      return config.nodeLabelConfiguration;
    }
    if (type == EdgeLabelConfiguration.class) {
      return config.edgeLabelConfiguration;
    }
    if (type == GroupConfiguration.class) {
      return config.groupConfiguration;
    }
    if (type == ArrowConfiguration.class) {
      return config.arrowConfiguration;
    }
    if (type == BendConfiguration.class) {
      return config.bendConfiguration;
    }
    if (type == ShapeConfiguration.class) {
      return config.shapeConfiguration;
    }
    if (type == PathConfiguration.class) {
      return config.pathConfiguration;
    }
    if (type == TreeConfiguration.class) {
      return config.treeConfiguration;
    }
    if (type == LabelModelConfiguration.class) {
      return config.labelModelConfiguration;
    }
    
    if (type == RealizerUpdater.class) {
      return config.realizerUpdater;
    }
    if (type == DecorationConfiguration.class) {
      return config.decorationConfiguration;
    }
    if (type == SelectionConfiguration.class) {
      return config.selectionConfiguration;
    }
    if (type == ProxyConfiguration.class) {
      return config.proxyConfiguration;
    }
    return null;
  }
  
  ConfigurationEntry getDefaultConfiguration() {
    return defaultConfiguration;
  }
  
  ConfigurationEntry getConfiguration(String name) {
    ConfigurationEntry config = (ConfigurationEntry) configurations.get(name);
    if (config == null) {
      // Every apply path goes through here, so an unregistered name fails before any realizer is
      // touched.
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"" );
    }
    return config;
  }
  
  public void applyConfiguration( GenericNodeRealizer r, String configurationName ) {
    final ConfigurationEntry config = getConfiguration(configurationName);
    // Compared by reference: applying the same entry again skips the refresh. A name that has been
    // re-put maps to a new entry, so the refresh does run.
    if (r.configuration != config) {
      r.configuration = config;
      refreshRealizer(r);
    }
  }

  public Set getConfigurationNames() {
    return configurationNames;
  }

  /**
   * Realizers that already reference the removed entry keep using it.
   */
  public void removeConfiguration(String name) {
    configurations.remove(name);
  }


  static void refreshRealizer(GenericNodeRealizer r) {
    // The updater runs first so that the bounds update and layout invalidation see any changes it
    // makes to the realizer.
    final RealizerUpdater updater = r.configuration.realizerUpdater;
    if (updater != null) {
      updater.update(r);
    }
    r.updateBounds();
    r.invalidateLayout();
  }
  
  static void assignConfiguration(GenericNodeRealizer realizer, String baseName, Map map) {
    // This entry is private to the realizer and never registered. The refresh always runs, with no
    // identity check.
    realizer.configuration = createConfiguration(baseName, map);
    refreshRealizer(realizer);
  }
  
  private static ConfigurationEntry createConfiguration(String name, Map map) {
    final ConfigurationEntry result = new ConfigurationEntry(name);
    // Values are fetched by their Class key. A value of the wrong type throws ClassCastException,
    // and a null map throws NullPointerException.
    result.nodeConfiguration = (NodeConfiguration) map.get(NodeConfiguration.class);
    result.edgeConfiguration = (EdgeConfiguration) map.get(EdgeConfiguration.class);
    result.labelConfiguration = (LabelConfiguration) map.get(LabelConfiguration.class);
    result.portConfiguration = (PortConfiguration) map.get(PortConfiguration.class);
    result.nodeLabelConfiguration = (NodeLabelConfiguration) map.get(NodeLabelConfiguration.class);
    result.edgeLabelConfiguration = (EdgeLabelConfiguration) map.get(EdgeLabelConfiguration.class);
    result.groupConfiguration = (GroupConfiguration) map.get(GroupConfiguration.class);
    result.arrowConfiguration = (ArrowConfiguration) map.get(ArrowConfiguration.class);
    result.bendConfiguration = (BendConfiguration) map.get(BendConfiguration.class);
    result.shapeConfiguration = (ShapeConfiguration) map.get(ShapeConfiguration.class);
    result.pathConfiguration = (PathConfiguration) map.get(PathConfiguration.class);
    result.treeConfiguration = (TreeConfiguration) map.get(TreeConfiguration.class);
    result.labelModelConfiguration = (LabelModelConfiguration) map.get(LabelModelConfiguration.class);
    result.realizerUpdater = (RealizerUpdater) map.get(RealizerUpdater.class);
    result.decorationConfiguration = (DecorationConfiguration) map.get(DecorationConfiguration.class);
    result.selectionConfiguration = (SelectionConfiguration) map.get(SelectionConfiguration.class);
    result.proxyConfiguration = (ProxyConfiguration) map.get(ProxyConfiguration.class);
    return result;
  }  
}
