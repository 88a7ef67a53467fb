/*
 * Adapts an EdgeRecord to the NodeDataReader interface by passing every call straight to it: first
 * and last node, property reads and writes, and attribute reads.
 */
package app.graph.view;

import app.reflect.GraphNode;

/**
 * Read and write access to an <code>EdgeRecord</code>.
 */
final class NodeDataAccessor implements NodeDataReader {

  private final EdgeRecord record;

  NodeDataAccessor(EdgeRecord backend) {
    this.record = backend;
  }

  public GraphNode getFirstNode() {
    return record.firstNode();
  }

  public GraphNode getLastNode() {
    return record.lastNode();
  }

  public Object getProperty(String type) {
    return record.getProperty(type);
  }

  public Object getAttribute(String name) {
    return record.getAttribute(name);
  }

  public Object setProperty(String name, Object data) {
    return record.setProperty(name, data);
  }
}
