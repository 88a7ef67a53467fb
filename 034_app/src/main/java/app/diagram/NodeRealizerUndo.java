/*
 * An undoable change of the parent of a list of nodes in a graph hierarchy. undo records the
 * current parent of the list's first node, sets the whole list under the stored node, and keeps
 * the recorded parent for the next call.
 */
package app.diagram;

import g.graph.Node;
import g.graph.NodeList;
import g.i.g.GraphHierarchy;

class NodeRealizerUndo extends RealizerUndoable
{
  Node content;
  NodeList node;
  final GraphHierarchy hierarchy;

  NodeRealizerUndo(Node content, NodeList node, GraphHierarchy hierarchy)
  {
    this.content = content;
    this.node = node;
    this.hierarchy = hierarchy;
  }

  public void undo()
  {
    // Only the first node's parent is recorded, so on the next call every node in the list moves
    // back under that one parent.
    Node previous = this.hierarchy.getParentNode(this.node.firstNode());
    this.hierarchy.setParentNode(this.node, this.content);
    this.content = previous;
  }

  // undo and redo both swap the stored value with the current one
  public void redo()
  {
    undo();
  }
}
