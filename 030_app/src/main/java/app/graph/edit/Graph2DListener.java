package app.graph.edit;

/**
 * A listener for the arrival of {@link Graph2DEvent}s.
 * 
 */
public interface Graph2DListener 
{

	/**
	 * Notification about the arrival of a Graph2DEvent 
	 * @param e the event.
	 */
	void onGraph2DEvent( final Graph2DEvent e );
}
