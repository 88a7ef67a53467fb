package app.graph.edit;

/**
 * Simple visitor interface for Handles.
 */
public interface ElementVisitor {
  
  /**
   * Receives one handle together with a label to process.
   */
  public void visit(Handle handle, Label2 label);
  
}
