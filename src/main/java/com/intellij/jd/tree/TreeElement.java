package com.intellij.jd.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the trees that the project view builds; its label is its presentable text.
 */
public class TreeElement extends DefaultMutableTreeNode {
  private String presentableText;

  public TreeElement(Object userObject) {
    super(userObject);
  }

  public void setPresentableText(String presentableText) {
    this.presentableText = presentableText;
  }

  public String toString() {
    return presentableText != null ? presentableText : super.toString();
  }
}
