/*
 * Keeps named realizer configurations, each built from a map whose keys are the Class objects of
 * the handler interfaces and whose values are the handlers. register copies those handlers into a
 * RealizerConfiguration, lookup reads one back by its interface, and applyConfig or configure
 * attach a configuration to a GenericNodeRealizer and then run notifyChanged to re-initialize and
 * repaint it. Realizers hold the configuration object itself, so replacing or removing a name
 * later does not change realizers already using it.
 */
package app.magnifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeRealizerRegistry {
  /**
   * Kept apart from the map, so lookup and getConfig with the name "DEFAULT" find a configuration
   * only if one was registered under that name.
   */
  private final RealizerConfiguration defaultConfig = new RealizerConfiguration("DEFAULT");

  Map configurations = new HashMap();
  /**
   * An unmodifiable view of the map's keys, so it reflects later register and removeConfig calls.
   */
  Set configurationNames = Collections.unmodifiableSet(configurations.keySet());

  private NodeRealizerRegistry() {
  }

  NodeRealizerRegistry(RegistryAccess access) {
    this();
  }

  public Map newMap() {
    return new HashMap();
  }

  /**
   * Registering an existing name replaces its entry. Handlers are read from the map once here, so
   * later edits to that map have no effect.
   */
  public void register(String name, Map configuration) {
    RealizerConfiguration cfg = createConfig(name, configuration);
    this.configurations.put(name, cfg);
  }

  public Object lookup(String name, Class clazz) {
    RealizerConfiguration cfg = (RealizerConfiguration)this.configurations.get(name);
    if (cfg == null)
      return null;
    // Seventeen interface classes are matched by identity; any other class, including a subtype,
    // returns null, as does an unknown name.
    if (clazz == RealizerPainter.class)
      return cfg.painter;
    if (clazz == ContainsTest.class)
      return cfg.containsTest;
    if (clazz == IntersectionTest.class)
      return cfg.intersectionTest;
    if (clazz == HotSpotHitTest.class)
      return cfg.hotSpotHitTest;
    if (clazz == HotSpotPainter.class)
      return cfg.hotSpotPainter;
    if (clazz == SizeConstraintProvider.class)
      return cfg.sizeConstraintProvider;
    if (clazz == BoundsChangeHandler.class)
      return cfg.boundsChangeHandler;
    if (clazz == PortCandidateProvider.class)
      return cfg.portCandidateProvider;
    if (clazz == UserDataHandler.class)
      return cfg.userDataHandler;
    if (clazz == UnionRectCalculator.class)
      return cfg.unionRectCalculator;
    if (clazz == LayerHandler.class)
      return cfg.layerHandler;
    if (clazz == app.magnifier.grouping.GroupBoundsCalculator.class)
      return cfg.groupBoundsCalculator;
    if (clazz == MouseInputEditorProvider.class)
      return cfg.mouseInputEditorProvider;
    if (clazz == RealizerInitializer.class)
      return cfg.initializer;
    if (clazz == LabelLayoutHandler.class)
      return cfg.labelLayoutHandler;
    if (clazz == SelectionChangeHandler.class)
      return cfg.selectionChangeHandler;
    if (clazz == ClipBoundsProvider.class)
      return cfg.clipBoundsProvider;
    return null;
  }

  RealizerConfiguration getDefaultConfig() {
    return this.defaultConfig;
  }

  RealizerConfiguration getConfig(String configuration) {
    RealizerConfiguration config = (RealizerConfiguration)this.configurations.get(configuration);

    if (config == null) {
      throw new IllegalArgumentException(new StringBuffer().append("Given configuration for GenericNodeRealizer does not exist: \"").append(configuration).append("\"").toString());
    }
    return config;
  }

  public void applyConfig(GenericNodeRealizer nr, String configuration) {
    RealizerConfiguration oldConfig = nr.configuration;
    // getConfig runs before the assignment, so an unknown name throws IllegalArgumentException and
    // leaves the realizer's configuration unchanged. Applying the configuration it already has
    // skips the notification.
    nr.configuration = getConfig(configuration);

    if (oldConfig != nr.configuration)
      notifyChanged(nr);
  }

  public Set getConfigurationNames()
  {
    return this.configurationNames;
  }

  public void removeConfig(String name) {
    this.configurations.remove(name);
  }

  static void notifyChanged(GenericNodeRealizer nodeRealizer) {
    // The initializer runs first so that updateFromConfiguration and the repaint see its changes;
    // a null initializer is skipped.
    RealizerInitializer initializer = nodeRealizer.configuration.initializer;
    if (initializer != null) {
      initializer.initialize(nodeRealizer);
    }

    nodeRealizer.updateFromConfiguration();
    nodeRealizer.repaint();
  }

  static void configure(GenericNodeRealizer nr, String name, Map configuration) {
    // The configuration built here is not registered under its name, and the realizer is notified
    // even if nothing changed.
    nr.configuration = createConfig(name, configuration);
    notifyChanged(nr);
  }

  private static RealizerConfiguration createConfig(String name, Map configuration) {
    RealizerConfiguration cfg = new RealizerConfiguration(name);
    // A missing key leaves its field null; a value of the wrong type fails the cast with
    // ClassCastException.
    cfg.painter = ((RealizerPainter)configuration.get(RealizerPainter.class));
    cfg.containsTest = ((ContainsTest)configuration.get(ContainsTest.class));
    cfg.intersectionTest = ((IntersectionTest)configuration.get(IntersectionTest.class));
    cfg.hotSpotHitTest = ((HotSpotHitTest)configuration.get(HotSpotHitTest.class));
    cfg.hotSpotPainter = ((HotSpotPainter)configuration.get(HotSpotPainter.class));
    cfg.sizeConstraintProvider = ((SizeConstraintProvider)configuration.get(SizeConstraintProvider.class));
    cfg.boundsChangeHandler = ((BoundsChangeHandler)configuration.get(BoundsChangeHandler.class));
    cfg.portCandidateProvider = ((PortCandidateProvider)configuration.get(PortCandidateProvider.class));
    cfg.userDataHandler = ((UserDataHandler)configuration.get(UserDataHandler.class));
    cfg.unionRectCalculator = ((UnionRectCalculator)configuration.get(UnionRectCalculator.class));
    cfg.layerHandler = ((LayerHandler)configuration.get(LayerHandler.class));
    cfg.groupBoundsCalculator = ((app.magnifier.grouping.GroupBoundsCalculator)configuration.get(app.magnifier.grouping.GroupBoundsCalculator.class));
    cfg.mouseInputEditorProvider = ((MouseInputEditorProvider)configuration.get(MouseInputEditorProvider.class));
    cfg.initializer = ((RealizerInitializer)configuration.get(RealizerInitializer.class));
    cfg.labelLayoutHandler = ((LabelLayoutHandler)configuration.get(LabelLayoutHandler.class));
    cfg.selectionChangeHandler = ((SelectionChangeHandler)configuration.get(SelectionChangeHandler.class));
    cfg.clipBoundsProvider = ((ClipBoundsProvider)configuration.get(ClipBoundsProvider.class));
    return cfg;
  }
}
