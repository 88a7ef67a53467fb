/*
 * A tree node whose toString returns a stored text string.
 */
package com.intellij.usageTree.impl;

public class UsageTextNode extends UsageTreeNode {
  private String text;


  /**
   * Leaves text null, so toString returns null until setText is called.
   */
  public UsageTextNode() {}

  public UsageTextNode(String text) {
    // The check is reached only for null, with a false condition. The assignment that follows
    // still runs afterwards.
    if (text == null)
      Assert.checkMessage("UTTextNode: Text is NULL ",(text != null));
    this.text = text;
  }

  public void setText(String text) {
    if (text == null)
      Assert.checkMessage("UTTextNode: Text is NULL ",(text != null));
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
