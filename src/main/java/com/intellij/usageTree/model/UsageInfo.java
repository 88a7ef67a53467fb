/*
 * A single found usage: the node, offsets measured from the start of the node, and a selection
 * flag set through setSelected.
 */
package com.intellij.usageTree.model;

import com.intellij.psi.PsiNode;
import com.intellij.util.text.TextSpan;

public class UsageInfo {
  public final PsiNode element;
  public final int startOffset;
  public final int endOffset;
  private boolean selected = false;

  public UsageInfo(PsiNode element, int startOffset, int endOffset) {
    this.element = element;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  public UsageInfo(PsiNode element) {
    this.element = element;

    TextSpan textRange = element.getTextRange();
    // Both offsets are measured from the node's own start, so endOffset equals the node's length.
    // Example: a range of 100..120 with the name at 105 gives startOffset 5 and endOffset 20.
    this.startOffset = element.getNameOffset() - textRange.getStart();
    this.endOffset = textRange.getEnd() - textRange.getStart();
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }
}
