/*
 * Callback interface notified with a graph node when a path starts and ends.
 */
package app.canvas;

public interface PathListener {
  void onPathStart(H.graph.Node node);

  void onPathEnd(H.graph.Node node);
}
