package app.graph;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores named configurations and activates them on a {@link RegistryContext}.
 */
public final class ConfigurationRegistry {
  /** Default state passed to every new configuration. */
  private final Map defaults;

  /** Maps configuration names onto configuration descriptors. */
  Map configurations = new HashMap();

  /** Unmodifiable view of the configuration names. */
  Set configurationNames = Collections
  .unmodifiableSet(configurations.keySet());

  /**
   * Creates a new registry using the given state as a base for new configurations.
   */
  ConfigurationRegistry(final Map defaults) {
    // The map is kept as given. copyDefaults and register read its contents at the time they are
    // called.
    this.defaults = defaults;
  }

  /**
   * Returns a new map holding a copy of the default state that was passed to the constructor.
   *
   * @see #register(String, Map)
   */
  public Map copyDefaults() {
    final Map state = new HashMap();
    // This is a shallow copy. Callers may add or replace entries without touching the defaults,
    // but the value objects are shared.
    state.putAll(defaults);
    return state;
  }

  /**
   * Registers a configuration built from the given state and the default state under the given description.
   *
   * @see #copyDefaults()
   * @param state
   *            maps types onto the values of the configuration.
   */
  public void register(final String description, final Map state) {
    if (description == null) {
      throw new NullPointerException("description");
    }

    final Configuration configuration = new Configuration(state, defaults,
        description);
    // A second registration under the same description replaces the first.
    configurations.put(description, configuration);
  }

  /**
   * Changes the current configuration in the given {@link RegistryContext context}
   * and then applies and updates the context.
   * <p>If the requested configuration is <code>null</code> then
   * the default configuration is activated.</p>
   */
  public void activate(final RegistryContext context,
                       final String configuration) {
    // A null name never consults the registered map, so no entry needs to be registered for the
    // default.
    if(configuration == null)
      context.current = context.createDefault();
    else {
      final Configuration c = (Configuration) configurations.get(configuration);
      if (c != null) {
        if (context.current != c) {
          context.current = c;
        }
      }
      else
        throw new IllegalArgumentException(
            "Unregistered configuration: " + configuration);
    }

    // These run after every successful activation, even when the current configuration was already
    // active. An unknown name throws before reaching here.
    context.apply();
    context.update();
  }

  /**
   * Returns an unmodifiable set of the configuration names at hand.
   */
  public Set getConfigurationNames() {
    // This is a live view, so later register and unregister calls show up in it.
    return configurationNames;
  }

  /**
   * Removes the configuration associated with the given description.
   */
  public void unregister(final String description) {
    // A context whose current configuration is the removed one keeps it.
    configurations.remove(description);
  }

  /**
   * Returns the value of the given type held by the configuration of the given identifier or
   * <code>null</code> if there is no such value.
   */
  public Object getConfiguration(final String configurationId, final Class type) {
    final Configuration configuration =
        (Configuration) configurations.get(configurationId);
    if (configuration == null)
      return null;

    // Only exact classes match. A subclass, any other type, or an unknown id yields null.
    if (type == rl.class)
      return configuration.rlImpl;
    else if (type == mm.class)
      return configuration.mmImpl;
    else if (type == kx.class)
      return configuration.kxImpl;
    else if (type == Zb.class)
      return configuration.zbImpl;
    else if (type == s3.class)
      return configuration.s3Impl;
    else return null;
  }
}
