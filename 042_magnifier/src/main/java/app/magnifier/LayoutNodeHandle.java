/*
 * A graph handle that also exposes its associated TreeNode.
 */
package app.magnifier;

import app.graph.GraphHandle;

public interface LayoutNodeHandle extends GraphHandle {

  public TreeNode getTreeNode();
}
