package com.intellij.ide;

import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.ide.commander.psitree.AbstractPsiTreeBuilder;
import com.intellij.ide.commander.psitree.AbstractTreeBuilder;
import com.intellij.jd.nodes.ChildNode;
import com.intellij.jd.nodes.PsiElementNode;
import com.intellij.psi.PsiNode;

/**
 * Gives the nodes that a PSI tree builder shows under an element.
 */
public class NodeBuilder {
  /**
   * Loads the element's node in the builder's tree and returns its children, without loading
   * placeholders; none when the element has no node.
   */
  public static ChildNode[] createChildren(PsiNode element, UsageTreeHolder holder, AbstractPsiTreeBuilder builder) {
    PsiElementNode node = builder.findOrExpandNode(element);
    return node != null ? AbstractTreeBuilder.getLoadedChildren(node) : new ChildNode[0];
  }
}
