package app.editor;

/**
 * Callback applied to a configuration holder.
 */
public interface eq {
  /**
   * ConfigRegistry.lookup returns an entry's applier for the eq class.
   */
  void apply(ConfigHolder renderContext);
}
