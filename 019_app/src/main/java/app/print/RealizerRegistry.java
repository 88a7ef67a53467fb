package app.print;

import app.graph.view.NodeGeometry;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * holds named realizer configurations and operates with them
 */
public final class RealizerRegistry
{
  //maps configuration names to RealizerConfig objects
  Map/*<String,RealizerConfig>*/ configs;
  Set/*<String>*/ configNames;
  //the default configuration
  private final RealizerConfig defaultConfig = new RealizerConfig("DEFAULT");

  private RealizerRegistry() {
    configs = new HashMap(); // <String,RealizerConfig>
    // Live read-only view of the map's keys, so later adds and removes show up in it and callers
    // cannot change the registry through it.
    configNames = Collections.unmodifiableSet(configs.keySet());
  }

  /**
   * create a valid Map for use in addConfiguration()
   */
  public Map createMap() {
    return new HashMap();
  }

  /**
   * add a configuration
   */
  public void addConfiguration(String configurationName, final Map/*<Class,RealizerPart>*/ config) {
    RealizerConfig realizerConfig = createConfiguration(configurationName, config);
    // Replaces any configuration already stored under this name. Models already holding the old
    // object keep its parts until the name is applied again.
    configs.put(configurationName, realizerConfig);
  }

  /**
   * Looks up the realizer part of the given type in the named configuration.
   */
  public Object lookupByType(String configurationName, Class realizerType) {
    RealizerConfig config = (RealizerConfig) configs.get(configurationName);
    if (config == null)
      return null;

    // Types are matched by exact Class identity, so a subclass or an unlisted type yields null, as
    // does an unknown configuration name.
    if (realizerType == LabelModel.class)
      return config.labelModel;
    else if (realizerType == ModelHandler.class)
      return config.modelHandler;
    else if (realizerType == ViewHandler.class)
      return config.viewHandler;
    else if (realizerType == PortStyle.class)
      return config.portStyle;
    else if (realizerType == CanvasJob.class)
      return config.canvasJob;
    else if (realizerType == RealizerPart.class)
      return config.realizerPart;
    else if (realizerType == EdgeStyle.class)
      return config.edgeStyle;
    else if (realizerType == NodeStyle.class)
      return config.nodeStyle;
    else if (realizerType == LabelStyle.class)
      return config.labelStyle;
    else if (realizerType == LayoutData.class)
      return config.layoutData;
    else if (realizerType == ItemStyle.class)
      return config.itemStyle;
    else if (realizerType == NodeGeometry.class)
      return config.nodeGeometry;
    else if (realizerType == PathModel.class)
      return config.pathModel;
    else if (realizerType == Shaper.class)
      return config.shaper;
    else if (realizerType == ArrowStyle.class)
      return config.arrowStyle;
    else if (realizerType == ViewportState.class)
      return config.viewportState;
    else if (realizerType == ChildHandler.class)
      return config.childHandler;

    return null;
  }

  /**
   * return the default configuration
   */
  RealizerConfig getDefaultConfig() {
    return defaultConfig;
  }

  /**
   * returns an existing configuration
   * @throws IllegalArgumentException if configuration doesn't exist
   */
  RealizerConfig getConfiguration(String configurationName) {
    RealizerConfig config = (RealizerConfig) configs.get(configurationName);
    // The configuration must have been added under exactly this name.
    if (config == null)
      throw new IllegalArgumentException(
          "Given configuration for GenericNodeRealizer does not exist: \""+configurationName+"\"");
    return config;
  }

  /**
   * apply an existing configuration to the given model
   *
   * @throws IllegalArgumentException if configuration doesn't exist
   */
  public void applyConfiguration(final ModelRegistry r, final String configurationName) {
    // swap RealizerParts
    final RealizerConfig config = getConfiguration(configurationName);
    // Identity check: applying the same object again does nothing. A re-registered name maps to a
    // new object, so it is applied in full.
    if (r.config != config ) {
      r.config = config;
      // a complete update is performed when swapping configurations
      applyRealizer(r);
    }
  }

  // returns an unmodifiable Set of all configuration names
  public Set/*<String>*/ getConfigNames() {
    return configNames;
  }

  /** remove a configuration
   */
  public void removeConfiguration(String configurationName) {
    // Models that already hold this configuration keep using it.
    configs.remove(configurationName);
  }

  /**
   * applies the configured shaper, if any, then refreshes the layout and updates the model.
   */
  static void applyRealizer(final ModelRegistry r) {
    // The shaper runs before the layout refresh so that the refresh and update see the shaped
    // state.
    final Shaper shaper = r.config.shaper;
    if (shaper != null)
      shaper.apply(r);

    r.refreshLayout();
    r.update();
  }

  /** Change RealizerParts to a new configuration */
  static void installConfiguration(
      final ModelRegistry r, final String configurationName, final Map/*<Class,RealizerPart>*/ config) {
    // The configuration built here is not added to the registry and cannot be found by name.
    r.config = createConfiguration(configurationName, config);
    applyRealizer(r);
  }

  /**
   * creates a configuration from the parts in the given map
   */
  private static RealizerConfig createConfiguration(
      final String configurationName,
      final Map/*<Class,RealizerPart>*/config) {

    // Keys must be the exact Class objects below. A missing key leaves that part null, and a value
    // of the wrong type throws ClassCastException.
    RealizerConfig realizerConfig = new RealizerConfig(configurationName);
    realizerConfig.labelModel = (LabelModel) config.get(LabelModel.class);
    realizerConfig.modelHandler = (ModelHandler) config.get(ModelHandler.class);
    realizerConfig.viewHandler = (ViewHandler) config.get(ViewHandler.class);
    realizerConfig.portStyle = (PortStyle) config.get(PortStyle.class);
    realizerConfig.canvasJob = (CanvasJob) config.get(CanvasJob.class);
    realizerConfig.realizerPart = (RealizerPart) config.get(RealizerPart.class);
    realizerConfig.edgeStyle = (EdgeStyle) config.get(EdgeStyle.class);
    realizerConfig.nodeStyle = (NodeStyle) config.get(NodeStyle.class);
    realizerConfig.labelStyle = (LabelStyle) config.get(LabelStyle.class);
    realizerConfig.layoutData = (LayoutData) config.get(LayoutData.class);
    realizerConfig.itemStyle = (ItemStyle) config.get(ItemStyle.class);
    realizerConfig.nodeGeometry = (NodeGeometry) config.get(NodeGeometry.class);
    realizerConfig.pathModel = (PathModel) config.get(PathModel.class);
    realizerConfig.shaper = (Shaper) config.get(Shaper.class);
    realizerConfig.arrowStyle = (ArrowStyle) config.get(ArrowStyle.class);
    realizerConfig.viewportState = (ViewportState) config.get(ViewportState.class);
    realizerConfig.childHandler = (ChildHandler) config.get(ChildHandler.class);
    return realizerConfig;
  }

}
