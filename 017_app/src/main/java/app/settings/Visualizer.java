package app.settings;

/**
 * A painter that can be passed events.
 */
public interface Visualizer extends Painter {

  /**
   * Passes an event to this visualizer.
   * @param e the event
   */
  public void handle(Event e);
}
