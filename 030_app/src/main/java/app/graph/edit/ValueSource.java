/*
 * Single-method source that returns a Marker from each provide call.
 */
package app.graph.edit;

public interface ValueSource {
	Marker provide();
}
