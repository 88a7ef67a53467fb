package app.graph.solver;

/**
 * Provides a partition engine; if the base class offers none, one with node
 * and obstacle extensions is created.
 */
class DefaultEngineFactory extends EngineProvider {
  private PartitionEngine engine;

  protected PartitionEngine createEngine(PartitionStrategy host) {
    DefaultPartitionEngine engine = new DefaultPartitionEngine(host, null);
    engine.addExtension(new NodeCentering());
    engine.addExtension(new ObstacleExtension());
    return engine;
  }

  public PartitionEngine getEngine() {
    // The result is cached. An engine from the base class is preferred, and a SplitStrategy engine
    // is built only when the base class returns null.
    if (engine == null) {
      engine = super.getEngine();
    }
    if (engine == null) {
      engine = createEngine(new SplitStrategy());
    }
    return engine;
  }
}
