/*
 * A tree node that presents several UsageLineNodes as a single line. Children are kept sorted in
 * ascending order by the first entry of their highlight-end arrays. Most queries delegate to the
 * first child, which is the one with the earliest highlight end. The highlight arrays combine one
 * entry from each child. setUsageFlag is applied to every child, while isUsageFlag reads only the
 * first.
 */
package com.intellij.usageTree.impl;

import com.intellij.editor.Bounded;
import com.intellij.editor.EditorModel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.model.UsageInfo;

import java.util.Vector;

import javax.swing.Icon;

public class UsageGroup extends UsageLineNode {
  private UsageInfo usage;
  private int count;
  private int flags;
  private String title;
  private String label = null;
  private int maxOffset;
  private int minOffset;
  private int weight;
  private Icon icon2;
  private Bounded editor2;
  private PsiFile file;
  private EditorModel document;
  /**
   * The constructor inserts the first node, so index 0 exists for getFirstNode.
   */
  private Vector children = new Vector();


  public UsageGroup(UsageLineNode node) {
    addNode(node);
  }

  // Keeps the children ordered by their highlight position
  public void addNode(UsageLineNode node) {
    // Only index 0 of the incoming node's highlight ends is used as the sort key.
    int vectorEnd = node.getHighlightEnd()[0];

    int targetIndex;
    for(targetIndex = 0; targetIndex < children.size(); ++targetIndex) {
      UsageLineNode childNode = (UsageLineNode)children.elementAt(targetIndex);
      // The comparison is strict, so equal keys go after existing ones and keep insertion order.
      // For example, with ends [5, 9], adding 9 goes to index 2 and adding 7 goes to index 1.
      if (vectorEnd < childNode.getHighlightEnd()[0]) {
        break;
      }
    }

    children.insertElementAt(node, targetIndex);
  }

  public UsageLineNode getFirstNode() {
    return (UsageLineNode)children.elementAt(0);
  }

  public int getPrefixLength() {
    return getFirstNode().getPrefixLength();
  }

  public Icon getIcon() {
    return getFirstNode().getIcon();
  }

  public EditorModel getDocument() {
    return getFirstNode().getDocument();
  }

  public PsiNode getPsiElement() {
    return getFirstNode().getPsiElement();
  }

  public PsiFile getPsiFile() {
    return getFirstNode().getPsiFile();
  }

  public UsageInfo getUsageInfo() {
    return getFirstNode().getUsageInfo();
  }

  public int getOffset() {
    return getFirstNode().getOffset();
  }

  public int getEndOffset() {
    return getFirstNode().getEndOffset();
  }

  public void dispose() {
  }

  /**
   * The flag is set on every child, but isUsageFlag reports only the first child's flag.
   */
  public void setUsageFlag(boolean value) {
    for(int counter = 0; counter < children.size(); ++counter) {
      UsageLineNode node = (UsageLineNode)children.elementAt(counter);
      node.setUsageFlag(value);
    }

  }

  public boolean isUsageFlag() {
    return getFirstNode().isUsageFlag();
  }

  public int getLineNumber() {
    return getFirstNode().getLineNumber();
  }

  public int getColumnNumber() {
    return getFirstNode().getColumnNumber();
  }

  public boolean containsUsage(UsageInfo usage) {
    for(int counter = 0; counter < children.size(); ++counter) {
      UsageLineNode node = (UsageLineNode)children.elementAt(counter);
      // Usages are compared by identity, not equals, so only the same UsageInfo object matches.
      if (node.getUsageInfo() == usage) {
        return true;
      }
    }

    return false;
  }

  public int[] getHighlightStart() {
    // The result is parallel to getHighlightEnd: entry i of both arrays comes from the same child,
    // in sorted order.
    int[] list = new int[children.size()];

    for(int counter = 0; counter < children.size(); ++counter) {
      int[] innerVector = ((UsageLineNode)children.elementAt(counter)).getHighlightStart();
      list[counter] = innerVector[0];
    }

    return list;
  }

  public int[] getHighlightEnd() {
    int[] array = new int[children.size()];

    for(int counter = 0; counter < children.size(); ++counter) {
      int[] innerArray = ((UsageLineNode)children.elementAt(counter)).getHighlightEnd();
      array[counter] = innerArray[0];
    }

    return array;
  }

  public String toString() {
    return getFirstNode().toString();
  }
}
