/*
 * Callback receiving any Throwable for handling, including errors as well as exceptions.
 */
package app.graph.labelmodel;

public interface ExceptionHandler {

	void handle(final Throwable throwable);
}
