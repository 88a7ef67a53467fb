package app.graph;

/**
 * Sets a flag on a {@link PathModel} while active and restores the
 * previous value afterwards.
 */
final class StateRestorer implements Route {
  /** The managed model. */
  private final PathModel target;
  /** The value set on the model by {@link #prepare()}. */
  private final boolean enabled;
  /** The previous value, restored by {@link #restore()}. */
  private boolean savedState;

  /**
   * Instantiates a new restorer for the specified PathModel that sets
   * the flag to <code>false</code>.
   */
  StateRestorer(final PathModel target) {
    this(target, false);
  }

  /**
   * Instantiates a new restorer for the specified PathModel.
   *
   * @param target
   *          target model.
   * @param enabled
   *          the value to set while active.
   */
  StateRestorer(final PathModel target, final boolean enabled) {
    this.target = target;
    this.enabled = enabled;
  }

  public void prepare() {
    // The state is saved on every call, so a second prepare without a restore saves the enabled
    // value instead.
    savedState = target.getZoom();
    target.setZoom(enabled);
  }

  public void restore() {
    target.setZoom(savedState);
    // Only restore refreshes the view's controller. prepare does not.
    target.getView().getController().refresh(target.getView());
  }
}
