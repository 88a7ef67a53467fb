package app.graph.edit;

/**
 * Remembers the view's position at construction time. reset() moves the
 * view to 0/0 and updates it, apply() restores the remembered position.
 */
final class ViewportControl implements w.action.Restorable, Controllable {

  private final double x, y;
  private final Handle view;
  private final Host host;

  /**
   * The position is read once here. Later view moves do not change what apply() restores.
   */
  ViewportControl(final Host host, final Handle view) {
    this.host = host;
    this.x = view.getViewX();
    this.y = view.getViewY();
    this.view = view;
  }

  public double getX() {
    return this.x;
  }

  public double getY() {
    return this.y;
  }

  public void reset() {
    view.setViewPoint(0.0, 0.0);
    view.updateView(true);
  }

  public void apply() {
    // Unlike reset(), this does not call updateView().
    this.view.setViewPoint(x, y);
  }
}
