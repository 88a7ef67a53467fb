package app.editor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry mapping configuration names to configuration entries.
 */
public final class ConfigRegistry {

  private final Map defaults;
  Map configurations = new HashMap();
  /**
   * Live read-only view of the keys, so names added by register or removed by unregister show up
   * here without rebuilding the set.
   */
  Set configNames = Collections.unmodifiableSet(configurations.keySet());


  /**
   * Create a registry from an existing map.
   *
   * @param defaults Map of default configuration rules.
   */
  ConfigRegistry(Map defaults) {
    // The map is stored as given, not copied; every entry built later shares it.
    this.defaults = defaults;
  }


  /**
   * Copy the map containing default configuration rules.
   *
   * @return A copy of the map holding default configuration rules. The map is fully available for mutation.
   */
  public Map copyDefaults() {
    Map defaultsCopy = new HashMap();
    // Only the mapping is new; keys and values are the same objects held by defaults.
    defaultsCopy.putAll(defaults);
    return defaultsCopy;
  }


  /**
   * Build new ConfigEntry object, and register it with a configuration name.
   *
   * @param configName configuration name
   * @param overrides map containing the per-config overrides.
   */
  public void register(String configName, Map overrides) {
    if (configName == null) {
      throw new NullPointerException("description");
    }
    ConfigEntry item = new ConfigEntry(overrides, defaults, configName);
    // Registering a name again replaces its previous entry.
    configurations.put(configName, item);
  }


  /**
   * Apply a registered configuration to a ConfigHolder. A null name selects the holder's default configuration.
   *
   * @param holder holder aware of the current effective configuration rules.
   * @param configName index to the configuration
   */
  public void apply(ConfigHolder holder, String configName) {
    if (configName == null) {
      holder.activeConfig = holder.defaultConfig();
    } else {
      ConfigEntry configEntry = (ConfigEntry) configurations.get(configName);
      if (configEntry == null) {
        throw new IllegalArgumentException("Unregistered configuration: " + configName);
      }
      // Skips only the reassignment; an already active entry is still reapplied and notified
      // below.
      if (holder.activeConfig != configEntry) {
        holder.activeConfig = configEntry;
      }
    }
    // Runs in every case, including a null name, so apply can also serve to refresh the current
    // configuration.
    holder.applyConfig();
    holder.notifyConfigChanged();
  }


  /**
   * Return the set of registered configuration names.
   *
   * @return an unmodifiable view of the set of all registered configuration names.
   */
  public Set getConfigNames() {
    return configNames;
  }


  /**
   * Remove the entry referenced by a configuration name.
   *
   * @param configName configuration name of the configuration being removed.
   */
  public void unregister(String configName) {
    configurations.remove(configName);
  }


  /**
   * Lookup a configuration override.
   *
   * @param configName configuration name
   * @param aClass key to lookup in the mapping
   * @return the configuration value, or null if the name or the key is unknown.
   */
  public Object lookup(String configName, Class aClass) {
    // Unlike apply, an unknown or null name gives null instead of an exception.
    ConfigEntry configEntry = (ConfigEntry) configurations.get(configName);
    if (configEntry == null) {
      return null;
    }
    // Classes are compared by identity, so subclasses of these key classes fall through to null.
    if (aClass == yq.class) {
      return configEntry.yqValue;
    }
    if (aClass == KF.class) {
      return configEntry.kfValue;
    }
    if (aClass == E.class) {
      return configEntry.eValue;
    }
    if (aClass == KG.class) {
      return configEntry.kgValue;
    }
    if (aClass == eq.class) {
      return configEntry.applier;
    }
    return null;
  }
}
