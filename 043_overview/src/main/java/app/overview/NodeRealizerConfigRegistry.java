/*
 * Registry of named realizer configurations. Each configuration is built from a parameter map
 * keyed by class: for each of seventeen known classes, the matching entry is cast and stored in
 * its own field. A missing key leaves that field null, and other keys are ignored. getConfigValue
 * reads one field back by class. applyConfiguration and setRealizerConfiguration attach a
 * configuration to a ConfigurableNodeRealizer and then refresh it.
 */
package app.overview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeRealizerConfigRegistry
{

  /**
   * Named "DEFAULT" but never put into the map, so a lookup by that name fails unless a
   * configuration is added under it.
   */
  private final RealizerConfiguration defaultConfig;
  Map configurations;
  Set configurationNames;

  /**
   * Private, so instances can only be created from within this class.
   */
  private NodeRealizerConfigRegistry() {
    this.defaultConfig = new RealizerConfiguration("DEFAULT");
    this.configurations = new HashMap();
    // An unmodifiable view, not a copy: added and removed names show up in it, but callers cannot
    // change the map through it.
    this.configurationNames = Collections.unmodifiableSet(this.configurations.keySet());
  }

  /**
   * Returns a fresh empty map for the caller to fill with class-keyed entries before calling
   * addConfiguration.
   */
  public Map newParameterMap() {
    return new HashMap();
  }

  /**
   * Adding under an existing name replaces the earlier configuration. Realizers that already hold
   * the old object keep it until a configuration is applied to them again.
   */
  public void addConfiguration(final String name, final Map p) {
    final RealizerConfiguration config = createConfiguration(name, p);
    this.configurations.put(name, config);
  }

  /**
   * Matches exact class identity, so passing a subinterface or implementing class returns null. An
   * unknown configuration name also returns null.
   */
  public Object getConfigValue(final String configuration, final Class interfac) {
    final RealizerConfiguration config = (RealizerConfiguration) this.configurations.get(configuration);
    if (config != null) {
      if (interfac == mk.class) {
        return config.mkImpl;
      }
      if (interfac == TL.class) {
        return config.tlImpl;
      }
      if (interfac == mO.class) {
        return config.moImpl;
      }
      if (interfac == Gs.class) {
        return config.gsImpl;
      }
      if (interfac == GA.class) {
        return config.gaImpl;
      }
      if (interfac == ke.class) {
        return config.keImpl;
      }
      if (interfac == RK.class) {
        return config.rkImpl;
      }
      if (interfac == GE.class) {
        return config.geImpl;
      }
      if (interfac == uM.class) {
        return config.umImpl;
      }
      if (interfac == Tg.class) {
        return config.tgImpl;
      }
      if (interfac == CM.class) {
        return config.cmImpl;
      }
      if (interfac == Z.u.G.l.class) {
        return config.lImpl;
      }
      if (interfac == Js.class) {
        return config.jsImpl;
      }
      if (interfac == ZM.class) {
        return config.zmImpl;
      }
      if (interfac == CQ.class) {
        return config.cqImpl;
      }
      if (interfac == ne.class) {
        return config.neImpl;
      }
      if (interfac == ZZ.class) {
        return config.zzImpl;
      }
    }
    return null;
  }

  RealizerConfiguration getDefaultConfiguration() {
    return this.defaultConfig;
  }

  RealizerConfiguration getConfiguration(final String configKey) {
    final RealizerConfiguration config = (RealizerConfiguration) this.configurations.get(configKey);
    if (config == null) {
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + configKey + "\"");
    }
    return config;
  }

  public void applyConfiguration(final ConfigurableNodeRealizer nodeRealizer, final String configurationName) {
    final RealizerConfiguration config = this.getConfiguration(configurationName);
    // The identity check skips the refresh only when this very object is already attached; a
    // different instance with the same content still triggers one.
    if (nodeRealizer.configuration != config) {
      nodeRealizer.configuration = config;
      refreshRealizer(nodeRealizer);
    }
  }

  public Set getConfigurationNames() {
    return this.configurationNames;
  }

  /**
   * Realizers already using the removed configuration keep their reference; only later lookups by
   * name fail.
   */
  public void removeConfiguration(final String configurationName) {
    this.configurations.remove(configurationName);
  }

  /**
   * Order: the ZM entry, if set, initializes the realizer first; the realizer then reloads from
   * its configuration and requests a repaint. A realizer whose configuration is null throws
   * NullPointerException here.
   */
  static void refreshRealizer(ConfigurableNodeRealizer nodeRealizer) {
    final ZM dp = nodeRealizer.configuration.zmImpl;
    if (dp != null) {
      dp.initializeRealizer(nodeRealizer);
    }
    nodeRealizer.refreshFromConfiguration();
    nodeRealizer.requestRepaint();
  }

  /**
   * The configuration built here is attached only to this realizer and is never added to the map,
   * so getConfiguration cannot find it by name.
   */
  static void setRealizerConfiguration(final ConfigurableNodeRealizer nodeRealizer, final String configurationName, final Map p) {
    nodeRealizer.configuration = createConfiguration(configurationName, p);
    refreshRealizer(nodeRealizer);
  }

  /**
   * A value of the wrong type under a class key fails with ClassCastException, and a null map
   * throws NullPointerException.
   */
  private static RealizerConfiguration createConfiguration(final String configurationName, final Map p) {
    final RealizerConfiguration config = new RealizerConfiguration(configurationName);
    config.mkImpl = (mk) p.get(mk.class);
    config.tlImpl = (TL) p.get(TL.class);
    config.moImpl = (mO) p.get(mO.class);
    config.gsImpl = (Gs) p.get(Gs.class);
    config.gaImpl = (GA) p.get(GA.class);
    config.keImpl = (ke) p.get(ke.class);
    config.rkImpl = (RK) p.get(RK.class);
    config.geImpl = (GE) p.get(GE.class);
    config.umImpl = (uM) p.get(uM.class);
    config.tgImpl = (Tg) p.get(Tg.class);
    config.cmImpl = (CM) p.get(CM.class);
    config.lImpl = (Z.u.G.l) p.get(Z.u.G.l.class);
    config.jsImpl = (Js) p.get(Js.class);
    config.zmImpl = (ZM) p.get(ZM.class);
    config.cqImpl = (CQ) p.get(CQ.class);
    config.neImpl = (ne) p.get(ne.class);
    config.zzImpl = (ZZ) p.get(ZZ.class);
    return config;
  }
}
