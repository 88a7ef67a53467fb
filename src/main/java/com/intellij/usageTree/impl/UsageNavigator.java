package com.intellij.usageTree.impl;

import com.intellij.application.ComponentRegistry;
import com.intellij.editor.EditorView;
import com.intellij.psi.PsiFile;

import javax.swing.tree.TreeNode;

/**
 * Takes the lead node of a usage tree to its place in the code editor.
 */
public class UsageNavigator {

  /**
   * True when the lead node has a file: a usage, a file or the searched element.
   */
  public static boolean canNavigate(UsageTreeView panel) {
    TreeNode node = panel.getLeadSelectedNode();
    return node instanceof AbstractUsageNode && ((AbstractUsageNode)node).getPsiFile() != null;
  }

  /**
   * With focusEditor the editor opens at the node and takes the focus; without it the usage is
   * highlighted (a merged line as a whole) and the focus stays in the tree.
   */
  public static void navigate(UsageTreeView panel, boolean focusEditor) {
    if (!canNavigate(panel)) return;
    AbstractUsageNode node = (AbstractUsageNode)panel.getLeadSelectedNode();
    int length = 0;
    if (node instanceof UsageLineNode) {
      length = ((UsageLineNode)node).getEndOffset() - node.getOffset();
    }
    getSupport().highlightUsage(node.getPsiFile(), node.getOffset(), length, focusEditor, node instanceof UsageGroup);
  }

  public static EditorView openEditor(PsiFile file, int offset) {
    return getSupport().openEditor(file, offset);
  }

  private static ExternalUISupport getSupport() {
    return (ExternalUISupport)ComponentRegistry.getInstance().getComponent(ExternalUISupport.class);
  }
}
