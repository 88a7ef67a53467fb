package app.graph;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores named configurations for {@link NodeRealizer} implementations.
 */
public final class NodeRealizerRegistry {
  /** Built-in configuration named "DEFAULT". */
  private final RealizerConfiguration defaultConfiguration;

  /** Maps configuration names onto configuration descriptors. */
  Map configurations;

  /** Unmodifiable view of the configuration names. */
  Set configurationNames;

  /** Creates a new, empty registry. */
  NodeRealizerRegistry() {
    // The default is not put into the map, so findConfiguration("DEFAULT") throws unless "DEFAULT"
    // is registered separately.
    defaultConfiguration = new RealizerConfiguration("DEFAULT");
    configurations = new HashMap();
    // This is a live view of the map's keys, so it follows register and unregister.
    configurationNames
    = Collections.unmodifiableSet(configurations.keySet());
  }

  /**
   * Provides a new, empty map to be filled with the state of a new configuration.
   *
   * @see #register(String, Map)
   */
  public Map createMap() {
    // The map always starts empty. Unlike ConfigurationRegistry, nothing is prefilled.
    return new HashMap();
  }

  /**
   * Registers a configuration built from the given state under the given description.
   *
   * @param description name for the configuration.
   * @param state maps implementation types onto the values of the configuration.
   *
   * @see NodeRealizerRegistry#createMap()
   */
  public void register(final String description, final Map state) {
    // There is no null check on the description. A repeated description replaces the earlier
    // configuration.
    final RealizerConfiguration rc = createConfiguration(description, state);
    configurations.put(description,rc);
  }

  /**
   * Assigns the registered configuration of the given identifier to the given node realizer and
   * refreshes the realizer if its configuration changed.
   *
   * @param r reconfigured node realizer.
   * @param configurationId the registered configuration identifier.
   * @see NodeRealizerRegistry#register(String, Map)
   */
  public void configure(final NodeRealizer r, final String configurationId) {
    final RealizerConfiguration nextConfiguration = findConfiguration(configurationId);
    // The comparison is by identity, so configuring the same registered configuration again skips
    // the refresh. An unknown id has already thrown, leaving the realizer unchanged.
    if(r.configuration != nextConfiguration) {
      r.configuration = nextConfiguration;
      refresh(r);
    }
  }

  /** @return an unmodifiable set of the configuration names at hand. */
  public Set getConfigurationNames() {
    return configurationNames;
  }

  /** Removes the configuration associated with the given description. */
  public void unregister(final String description) {
    // Realizers already holding the removed configuration keep using it.
    configurations.remove(description);
  }

  /**
   * Retrieves the value of the given type held by the configuration of the given configuration identifier.
   * @return the requested value or <code>null</code> if there is no such value.
   */
  public Object getConfiguration(final String configurationId, final Class type) {
    final RealizerConfiguration configuration =
        (RealizerConfiguration)configurations.get(configurationId);
    if(configuration == null)
      return null;

    // Only exact class matches count. A subclass or unlisted type returns null, and w returns the
    // listener field.
    if(type == xF.class) {
      return configuration.xFImpl;
    } else if(type == r4.class) {
      return configuration.r4Impl;
    } else if(type == sg.class) {
      return configuration.sgImpl;
    } else if(type == Ey.class) {
      return configuration.eyImpl;
    } else if(type == sF.class) {
      return configuration.sFImpl;
    } else if(type == BU.class) {
      return configuration.buImpl;
    } else if(type == mK.class) {
      return configuration.mKImpl;
    } else if(type == mS.class) {
      return configuration.mSImpl;
    } else if(type == rw.class) {
      return configuration.rwImpl;
    } else if(type == zL.class) {
      return configuration.zLImpl;
    } else if(type == rE.class) {
      return configuration.rEImpl;
    } else if(type == B.W.B.W.class) {
      return configuration.bwbImpl;
    } else if(type == BS.class) {
      return configuration.bsImpl;
    } else if(type == w.class) {
      return configuration.listener;
    } else if(type == r8.class) {
      return configuration.r8Impl;
    } else if(type == zw.class) {
      return configuration.zwImpl;
    } else if(type == v.class) {
      return configuration.vImpl;
    } else {
      return null;
    }
  }

  /** Retrieves the built-in default configuration of this registry. */
  RealizerConfiguration getDefaultConfiguration() {
    // This configuration is separate from the registered map and is not returned by
    // findConfiguration.
    return defaultConfiguration;
  }

  /**
   * Retrieves the named configuration. If the given configuration identifier has not been
   * registered with this node realizer registry, an <code>IllegalArgumentException</code> is thrown.
   * @see NodeRealizerRegistry#register(String, Map)
   */
  RealizerConfiguration findConfiguration(final String configurationId) {
    // A null id or an unregistered id both end in IllegalArgumentException.
    final RealizerConfiguration nextConfiguration =
        (RealizerConfiguration)configurations.get(configurationId);
    if(nextConfiguration == null)
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \""
                                         + configurationId + "\"");
    else
      return nextConfiguration;
  }

  /**
   * Updates the given node realizer according to its current configuration. Informs the configuration's
   * {@link w listener}, if any, and then updates the style of the realizer and repaints it.
   */
  static void refresh(final NodeRealizer r) {
    // If there is no w entry, only the listener step is skipped. Style update and repaint always
    // run.
    final w listener = r.configuration.listener;
    if (listener != null) {
      listener.apply(r);
    }

    r.updateStyle();
    r.repaint();
  }

  /**
   * Sets a new configuration built from the given description and state on the given <code>NodeRealizer</code>
   * and refreshes it.
   *
   * @param r node realizer to reconfigure.
   * @param description describes the new configuration.
   * @param state maps implementation types onto the values of the configuration.
   */
  static void setConfiguration(final NodeRealizer r, final String description, final Map state) {
    // The configuration is not registered, so its description cannot be found through
    // findConfiguration. A refresh always happens, with no identity check.
    r.configuration = createConfiguration(description, state);
    refresh(r);
  }

  /**
   * Create a new configuration with the given description out of the given state map.
   * @see #register(String, Map)
   */
  private static RealizerConfiguration createConfiguration(final String description, final Map state) {
    // Types missing from state become null fields, and keys other than these classes are ignored.
    // A value of the wrong type throws ClassCastException, and a null state throws
    // NullPointerException.
    final RealizerConfiguration rc = new RealizerConfiguration(description);
    rc.xFImpl = (xF)state.get(xF.class);
    rc.r4Impl = (r4)state.get(r4.class);
    rc.sgImpl = (sg)state.get(sg.class);
    rc.eyImpl = (Ey)state.get(Ey.class);
    rc.sFImpl = (sF)state.get(sF.class);
    rc.buImpl = (BU)state.get(BU.class);
    rc.mKImpl = (mK)state.get(mK.class);
    rc.mSImpl = (mS)state.get(mS.class);
    rc.rwImpl = (rw)state.get(rw.class);
    rc.zLImpl = (zL)state.get(zL.class);
    rc.rEImpl = (rE)state.get(rE.class);
    rc.bwbImpl = (B.W.B.W)state.get(B.W.B.W.class);
    rc.bsImpl = (BS)state.get(BS.class);
    rc.listener = (w)state.get(w.class);
    rc.r8Impl = (r8)state.get(r8.class);
    rc.zwImpl = (zw)state.get(zw.class);
    rc.vImpl = (v)state.get(v.class);
    return rc;
  }
}
