package app.label;

/**
 * Defines common interface for event processors.
 */
public interface Handler {
  /**
   * Handles the given event.
   *
   * @param event the event to handle.
   */
  public void handle( final Event event );
}
