/*
 * Callback that receives a Throwable to deal with.
 */
package diagram.style;

public interface ErrorHandler {
	void handle( Throwable t );
}
