package com.intellij.ide;

import com.intellij.ide.commander.UsageTreeHolder;
import com.intellij.ide.commander.psitree.AbstractPsiTreeBuilder;
import com.intellij.jd.nodes.ChildNode;
import com.intellij.jd.nodes.PsiElementNode;
import com.intellij.psi.PsiNode;

import java.util.Vector;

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
    if (node == null) return new ChildNode[0];
    Vector children = new Vector();
    for (int i = 0; i < node.getChildCount(); i++) {
      Object child = node.getChildAt(i);
      if (child instanceof ChildNode && !(child instanceof LoadingNode)) children.add(child);
    }
    return (ChildNode[])children.toArray(new ChildNode[children.size()]);
  }
}
