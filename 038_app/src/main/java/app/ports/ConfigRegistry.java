package app.ports;

import T.t.T.M;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named node configurations.
 * {@link #register(String,Map)} takes a map from delegate interface classes to delegates.
 * The default configuration is named "DEFAULT".
 */
public final class ConfigRegistry {

  /**
   * Kept apart from the registered map, so getConfig and getValue only find a configuration named
   * "DEFAULT" if one is also registered under that name.
   */
  private final NodeConfig defaultConfig = new NodeConfig("DEFAULT");
  Map configs = new HashMap();
  /**
   * Live read-only view of the map's keys, so register and unregister show up in it at once.
   */
  Set configNames = Collections.unmodifiableSet(configs.keySet());

  ConfigRegistry() {
  }

  /**
   * Create and provide a map to register delegates.
   */
  public Map createMap() {
    // Keys must be the interface Class objects themselves, because buildConfig looks delegates up
    // by exact class.
    return new HashMap();
  }

  /**
   * Registers a configuration under the given name. The map's keys are the
   * delegate interface classes, its values the delegates to use.
   * @see #createMap()
   */
  public void register(final String name, Map realizers) {
    // A second registration under the same name replaces the entry, but nodes that already hold
    // the old configuration keep it.
    NodeConfig r = buildConfig(name, realizers);
    configs.put(name, r);
  }
  

  /**
   * Returns the delegate of the named configuration for the given interface class,
   * or <code>null</code> if the name is not registered or the class is not supported.
   * @see #createMap()
   * @see #register(String,Map)
   */
  public Object getValue(String name, Class realizerClass) {
    // Classes are compared by identity, so a subclass or subinterface of a supported class gets
    // null.
    NodeConfig config = (NodeConfig)configs.get(name);
    if (config == null) {
      return null;
    }
    if (realizerClass == RC.class) {
      return config.delegateRC;
    }
    else if (realizerClass == na.class) {
      return config.delegateNa;
    }
    else if (realizerClass == Qn.class) {
      return config.delegateQn;
    }
    else if (realizerClass == py.class) {
      return config.delegatePy;
    }
    else if (realizerClass == Gr.class) {
      return config.delegateGr;
    }
    else if (realizerClass == nn.class) {
      return config.delegateNn;
    }
    else if (realizerClass == lH.class) {
      return config.delegateLH;
    }
    else if (realizerClass == GU.class) {
      return config.delegateGU;
    }
    else if (realizerClass == pz.class) {
      return config.delegatePz;
    }
    else if (realizerClass == Gx.class) {
      return config.delegateGx;
    }
    else if (realizerClass == tK.class) {
      return config.delegateTK;
    }
    else if (realizerClass == M.class) {
      return config.delegateM;
    }
    else if (realizerClass == Th.class) {
      return config.delegateTh;
    }
    else if (realizerClass == nk.class) {
      return config.delegateNk;
    }
    else if (realizerClass == Rc.class) {
      return config.delegateRc;
    }
    else if (realizerClass == W2.class) {
      return config.delegateW2;
    }
    else if (realizerClass == QX.class) {
      return config.delegateQX;
    }
    return null;
  }
  
  
  NodeConfig getDefaultConfig() {
    return defaultConfig;
  }

  
  /**
   * Unlike getValue, an unknown name throws instead of returning null.
   */
  NodeConfig getConfig(String name) {
    NodeConfig config = (NodeConfig)configs.get(name);
    if (config == null) {
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
    }
    return config;
  }
  
  
  /**
   * Registered configuration will be used for visualisation of the
   * given node. If the configuration does not change this method
   * does nothing.
   * @see #register(String,Map)
   */
  public void applyConfig(final GenericNodeRealizer node, final String name) {
    NodeConfig config = getConfig(name);
    // Identity check: re-registering a name makes a new object, so applying that name again still
    // notifies the node.
    if (node.config != config) {
      node.config = config;
      notifyChanged(node);
    }
  }

  /**
   * Obtain information about all currently registered names.
   * @return an unmodifiable set of currently registered configuration names.
   */
  public Set getConfigNames() {
    return configNames;
  }

  /**
   * Unregister a configuration.
   * @param name the name of configuration.
   */
  public void unregister(final String name) {
    // Nodes already using the removed configuration keep it, and getConfig for that name throws
    // from now on.
    configs.remove(name);
  }

  

  /**
   * Notifies the node's delegate of the configuration change and refreshes the node.
   */
  static void notifyChanged(final GenericNodeRealizer node) {
    // The delegate reacts to the change before bounds are invalidated and the repaint is
    // requested.
    nk r = node.config.delegateNk;
    if (r != null) {
      r.configurationChanged(node);
    }
    node.invalidateBounds();
    node.requestRepaint();
  }

  
  static void setConfig(final GenericNodeRealizer node, final String name, final Map realizers) {
    // The configuration stays private to this node and never appears in getConfigNames.
    node.config = buildConfig(name, realizers);
    notifyChanged(node);
  }

  
  private static NodeConfig buildConfig(final String name, final Map realizers) {
    // A missing key leaves that delegate null and extra keys are ignored. A value of the wrong
    // type throws ClassCastException.
    NodeConfig n = new NodeConfig(name);
    n.delegateRC = (RC)realizers.get(RC.class);
    n.delegateNa = (na)realizers.get(na.class);
    n.delegateQn = (Qn)realizers.get(Qn.class);
    n.delegatePy = (py)realizers.get(py.class);
    n.delegateGr = (Gr)realizers.get(Gr.class);
    n.delegateNn = (nn)realizers.get(nn.class);
    n.delegateLH = (lH)realizers.get(lH.class);
    n.delegateGU = (GU)realizers.get(GU.class);
    n.delegatePz = (pz)realizers.get(pz.class);
    n.delegateGx = (Gx)realizers.get(Gx.class);
    n.delegateTK = (tK)realizers.get(tK.class);
    n.delegateM = (M)realizers.get(M.class);
    n.delegateTh = (Th)realizers.get(Th.class);
    n.delegateNk = (nk)realizers.get(nk.class);
    n.delegateRc = (Rc)realizers.get(Rc.class);
    n.delegateW2 = (W2)realizers.get(W2.class);
    n.delegateQX = (QX)realizers.get(QX.class);
    return n;
  }


}
