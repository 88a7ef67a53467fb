/*
 * Keeps a registry of named edge configurations, each of which bundles strategy objects looked up
 * by their interface class. register copies the entries of a class-keyed map into a new
 * EdgeConfiguration and stores it under its name. getConfig reads one strategy back by name and
 * class. attachConfig binds a registered configuration to an edge and then notifies the edge. The
 * name set it hands out is a read-only live view of the registry keys.
 */
package app.graphview;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigRegistry {
  private final EdgeConfiguration defaults;
  /**
   * Maps each configuration name to its EdgeConfiguration; the map is raw, so values are cast when
   * read.
   */
  Map configs;
  Set configNames;

  ConfigRegistry () {
    // The defaults hold only a bend handler and a path calculator, and they are never put into
    // configs, so name lookups cannot reach them.
    defaults = new EdgeConfiguration(
        "DEFAULT");
    defaults.bendHandler = new DefaultBendHandler();
    defaults.pathCalculator = new DefaultPathCalculator();
    configs = new HashMap();
    // Because this wraps keySet as a view, later register and unregister calls show up in it
    // without rebuilding.
    configNames =
        Collections.unmodifiableSet(configs.keySet());
  }
  
  /**
   * Each call returns a new mutable map with the two strategies that register requires, so callers
   * can add more entries and pass the map on.
   */
  public Map createDefaultMap() {
    Map result = new HashMap();
    result.put(BendHandler.class, new DefaultBendHandler());
    result.put(PathCalculator.class, new DefaultPathCalculator());
    return result;
  }
  
  public void register(String name, Map m) {
    // Map keys other than the sixteen classes read below are ignored, and absent ones leave their
    // field null. Registering an existing name replaces the earlier configuration.
    EdgeConfiguration c = new EdgeConfiguration(name);
    c.edgePainter = (EdgePainter)m.get(EdgePainter.class);
    c.hitTest = (HitTest)m.get(HitTest.class);
    c.containmentTest = (ContainmentTest)m.get(ContainmentTest.class);
    c.boundsCalculator = (BoundsCalculator)m.get(BoundsCalculator.class);
    c.arrowDrawer = (ArrowDrawer)m.get(ArrowDrawer.class);
    c.pathCalculator = (PathCalculator)m.get(PathCalculator.class);
    c.labelLayouter = (LabelLayouter)m.get(LabelLayouter.class);
    c.portLocator = (PortLocator)m.get(PortLocator.class);
    c.selectionPainter = (SelectionPainter)m.get(SelectionPainter.class);
    c.bendPainter = (BendPainter)m.get(BendPainter.class);
    c.bendHandler = (BendHandler)m.get(BendHandler.class);
    c.edgeCopier = (EdgeCopier)m.get(EdgeCopier.class);
    c.edgeSerializer = (EdgeSerializer)m.get(EdgeSerializer.class);
    c.configurationListener = (ConfigurationListener)m.get(ConfigurationListener.class);
    c.stateChecker = (StateChecker)m.get(StateChecker.class);
    c.clipHandler = (ClipHandler)m.get(ClipHandler.class);
    // Both checks run before the put, so a map without these entries throws and leaves the
    // registry unchanged.
    if (c.pathCalculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");
    if (c.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");
    configs.put(name, c);
  }
  
  /**
   * Returns null for an unknown name, for a class not listed, or for a strategy left unset.
   * Classes are compared by identity, so a subclass's Class object matches nothing.
   */
  public Object getConfig(String configName, Class c) {
    EdgeConfiguration config = (EdgeConfiguration)configs.get(configName);
    if (config == null) return null;
    if (c == EdgePainter.class) return config.edgePainter;
    if (c == HitTest.class) return config.hitTest;
    if (c == ContainmentTest.class) return config.containmentTest;
    if (c == BoundsCalculator.class) return config.boundsCalculator;
    if (c == ArrowDrawer.class) return config.arrowDrawer;
    if (c == PathCalculator.class) return config.pathCalculator;
    if (c == LabelLayouter.class) return config.labelLayouter;
    if (c == PortLocator.class) return config.portLocator;
    if (c == SelectionPainter.class) return config.selectionPainter;
    if (c == BendPainter.class) return config.bendPainter;
    if (c == BendHandler.class) return config.bendHandler;
    if (c == EdgeCopier.class) return config.edgeCopier;
    if (c == EdgeSerializer.class) return config.edgeSerializer;
    if (c == ConfigurationListener.class) return config.configurationListener;
    if (c == StateChecker.class) return config.stateChecker;
    if (c == ClipHandler.class) return config.clipHandler;
    return null;
  }
  
  EdgeConfiguration getDefaults() {
    return defaults;
  }
  public void attachConfig(ConfigurableEdge p, String configName) {
    EdgeConfiguration config =
        (EdgeConfiguration)configs.get(configName);
    // An unknown name throws here, while getConfig returns null for it.
    if (config == null) throw new IllegalArgumentException();
    // Attaching the same configuration instance again returns early, without calling the listener
    // or configurationChanged.
    if (ConfigurableEdge.getConfiguration(p) == config) return;
    ConfigurableEdge.setConfiguration(p, config);
    // The listener runs after the new configuration is set and before the edge is told of the
    // change.
    if (ConfigurableEdge.getConfiguration(p).configurationListener != null)
      ConfigurableEdge.getConfiguration(p).configurationListener.configure(p);
    p.configurationChanged();
  }

  public Set getConfigNames() {
    return configNames;
  }

  public void unregister(String configName) {
    // Edges already holding this configuration are not touched; removing an unknown name does
    // nothing.
    configs.remove(configName);
  }
}
