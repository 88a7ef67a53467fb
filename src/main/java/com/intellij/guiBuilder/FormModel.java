/*
 * Holds a form's layout tree, starting from one empty root node.
 */
package com.intellij.guiBuilder;

public class FormModel {
  private ComponentNode root;

  public FormModel() {
    root = new ComponentNode();
  }

  public ComponentNode getRoot() {
    return root;
  }
}
