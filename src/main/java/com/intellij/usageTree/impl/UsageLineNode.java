/*
 * A usage-tree leaf for one usage, shown as its position turned into one-based "(line, column) "
 * followed by the trimmed source line. The constructor finds the usage's absolute offset, copies
 * the line's text, works out the highlight range within that line and places a range marker, which
 * getOffset and getEndOffset read. The display text and the shifted highlight range are built
 * lazily, once, on the first call to toString or to a highlight or prefix getter.
 */
package com.intellij.usageTree.impl;

import com.intellij.editor.Bounded;
import com.intellij.editor.EditorModel;
import com.intellij.ide.Log;
import com.intellij.psi.PsiClassLike;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNode;
import com.intellij.usageTree.model.UsageInfo;
import com.intellij.util.text.TextSpan;

import javax.swing.Icon;

public class UsageLineNode extends AbstractUsageNode {
  private UsageInfo usageInfo;
  private int lineNumber, columnNumber; // col and line in source, zero based
  private String lineText;
  private String displayText = null;
  private int spareIndex;
  private PsiFile psiFile;
  /**
   * One-element arrays handed out by reference. Before the display text exists they hold columns
   * in the raw line; afterwards they hold positions in the trimmed text after the prefix.
   */
  private int[] highlightStart = new int[1];
  private int[] highlightEnd = new int[1];
  private Icon icon;
  private Bounded editorMarker;
  private EditorModel document;
  private int prefixLength = 0;
  private boolean excluded = false;

  /**
   * Leaves the usage, document and marker unset.
   */
  public UsageLineNode() {
  }

  public UsageLineNode(UsageInfo usage, PsiFile psiFile, EditorModel document) {
    this.usageInfo = usage;
    this.psiFile = psiFile;
    this.document = document;

    TextSpan usageSpan = usage.element.getTextRange();

    // The usage's absolute offset is the element's start plus usage.startOffset; the same sum
    // gives the column and the marker start.
    int usageLine = document.getLineNumber(usageSpan.getStart() + usage.startOffset);
    lineNumber = usageLine;
    int lineStartOffset = document.getLineStartOffset(usageLine);
    // The line separator is cut off, so the line text holds no line break.
    lineText = document.getText().substring(lineStartOffset, document.getLineEndOffset(usageLine) - document.getLineSeparatorLength(usageLine));
    columnNumber = (usageSpan.getStart() + usage.startOffset) - lineStartOffset;
    highlightStart[0] = Math.max(usageSpan.getStart() + usage.startOffset - lineStartOffset, 0);
    // For a class, the highlight ends at the end of its name identifier, capped at the line's
    // length; without an identifier the range is empty.
    if (usageInfo.element instanceof PsiClassLike) {
      PsiClassLike classLike = (PsiClassLike)usageInfo.element;
      PsiNode nameIdentifier = classLike.getNameIdentifier();
      if (nameIdentifier != null) {
        int endOffset = nameIdentifier.getTextRange().getEnd();
        highlightEnd[0] = Math.min(endOffset - lineStartOffset, lineText.length());
      }
      else {
        highlightEnd[0] = highlightStart[0];
      }
    }
    else {
      highlightEnd[0] = Math.min(usageSpan.getStart() + usage.endOffset - lineStartOffset, lineText.length());
    }
    editorMarker = document.getRangeMarker(usageSpan.getStart() + usage.startOffset, usageSpan.getStart() + usage.endOffset);

    if (usageInfo.element instanceof PsiFile) icon = null;
    else icon = Log.getIcon(usageInfo.element, false);
  }

  public boolean isExcluded() {
    return excluded;
  }

  public void setExcluded(boolean excluded) {
    this.excluded = excluded;
  }

  public Icon getIcon() {
    return icon;
  }

  public EditorModel getDocument() {
    return document;
  }

  public PsiNode getPsiElement() {
    return usageInfo.element;
  }

  public PsiFile getPsiFile() {
    return psiFile;
  }

  public UsageInfo getUsageInfo() {
    return usageInfo;
  }

  public int getOffset() {
    return editorMarker.getStartOffset();
  }

  public int getEndOffset() {
    return editorMarker.getEndOffset();
  }

  /**
   * Lets go of the marker; EditorModel.removeRangeMarker stops the document from updating it.
   */
  public void dispose() {
    document.removeRangeMarker(editorMarker);
  }

  private void computeDisplayText() {
    // The cache also keeps the highlight shift below from being applied twice.
    if (displayText != null) return;
    StringBuffer text = new StringBuffer();
    text.append("(");
    text.append(String.valueOf(lineNumber + 1));
    text.append(", ");
    text.append(String.valueOf(columnNumber + 1));
    text.append(") ");

    prefixLength = text.length();

    int firstIndex = -1;
    int lastIndex = -1;

    int len = lineText.length();
    for (int i = 0; i < len; i++) {
      // Any char above the space counts as visible; one pass finds the first visible char from the
      // left and the last from the right.
      if (lineText.charAt(i) > ' ' && firstIndex == -1) firstIndex = i;
      if (lineText.charAt(len - i - 1) > ' ' && lastIndex == -1) lastIndex = len - i - 1;
    }
    // With no visible char, or only one, the whole line is kept untrimmed.
    if (lastIndex <= firstIndex) {
      firstIndex = 0;
      lastIndex = lineText.length() - 1;
    }

    for (int i = firstIndex; i <= lastIndex; i++) {
      char ch = lineText.charAt(i);
      if (ch == '\t') ch = ' ';
      text.append(ch);
    }

    displayText = text.toString();
    highlightStart[0] = highlightStart[0] - firstIndex;
    if (highlightStart[0] < 0) highlightStart[0] = 0;
    // Both ends are kept between 0 and the last index of the trimmed text.
    if (highlightStart[0] > displayText.length() - 1 - prefixLength) {
      highlightStart[0] = displayText.length() - 1 - prefixLength;
    }
    highlightEnd[0] = highlightEnd[0] - firstIndex;
    if (highlightEnd[0] < 0) highlightEnd[0] = 0;
    if (highlightEnd[0] > displayText.length() - 1 - prefixLength) {
      highlightEnd[0] = displayText.length() - 1 - prefixLength;
    }
  }

  public void setUsageFlag(boolean f){
    // The flag lives on the UsageInfo, not on this node.
    usageInfo.setSelected(f);
  }

  public boolean isUsageFlag() {
    return usageInfo.isSelected();
  }

  // zero based
  public int getLineNumber() {
    return lineNumber;
  }

  // zero based
  public int getColumnNumber() {
    return columnNumber;
  }

  public int getPrefixLength() {
    computeDisplayText();
    return prefixLength;
  }

  public int[] getHighlightStart() {
    computeDisplayText();
    return highlightStart;
  }

  public int[] getHighlightEnd() {
    computeDisplayText();
    return highlightEnd;
  }

  public String toString() {
    computeDisplayText();
    return displayText;
  }
}
