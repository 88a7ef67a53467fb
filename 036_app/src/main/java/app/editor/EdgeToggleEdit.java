package app.editor;

import app.lookup.Edge;
import app.lookup.Graph;

/**
 * <code>EdgeToggleEdit</code> is a <code>Toggleable</code> that toggles 
 * a specified edge.
 */
class EdgeToggleEdit extends Toggleable {

  /** The edge handle. */
  Edge edge;
  /** The associated model. */
  Graph graph;
  
  /**
   * Constructs a new toggleable for the specified model and edge handle.
   */
  EdgeToggleEdit (Graph graph, Edge edge) {
    super();
    this.edge = edge;
    this.graph = graph;
  }
  
  /**
   * Undoes this edit, i.e. toggles the specified edge.
   */
  public void undo() {
     // Undo and redo make the same call, toggleEdge on the same edge, so the edit is its own
     // inverse.
     graph.toggleEdge(edge);
  }
  
  /**
   * Redoes this edit, i.e. again toggles the specified edge.
   */
  public void redo() {
    graph.toggleEdge(edge);
  }

}
