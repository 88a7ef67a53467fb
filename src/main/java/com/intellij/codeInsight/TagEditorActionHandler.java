/*
 * Inserts a configured start tag, plus an end tag when one is configured, around the editor
 * selection or at the caret, then moves the caret. The tag text and caret offset are set only by
 * parseTagElement, which readExternal calls for each "tag" child, so readExternal must run before
 * invoke. writeExternal writes nothing.
 */
package com.intellij.codeInsight;

import com.intellij.editor.EditorLineActions;
import com.intellij.editor.EditorView;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.DOMExternalizable;
import com.intellij.util.OptionFormatException;
import com.intellij.util.UtilException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TagEditorActionHandler implements CodeInsightActionHandler, DOMExternalizable {
  /**
   * tagName is a display name only: toString returns it, and invoke never reads it.
   */
  private String tagName;
  /**
   * Set only by parseTagElement; it stays null until readExternal has seen a "tag" child, yet
   * invoke dereferences it.
   */
  private TagInfo tagInfo;

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  public String getTagName() {
    return tagName;
  }

  public String toString() {
    return getTagName();
  }

  public void invoke(Project project, final EditorView editorView, PsiFile file) {
    // A read-only file is left untouched.
    if (!file.isWritable()) return;

    // A value of -1 marks no selection; in that case to is set to the insert offset, so the end
    // tag lands right after the start tag.
    int from = -1, to = -1;
    if (editorView.hasSelection()) {
      from = editorView.getSelectionStart();
      to = editorView.getSelectionEnd();
    }

    String startTag = tagInfo.startTag;
    String endTag = tagInfo.endTag;
    int caretShift = 0;

    int newStartPosition, newEndPosition;
    if (from > -1) {
      // wrap the selection
      newStartPosition = from;
    }
    else {
      // insert at the caret
      EditorLineActions.insertIndentAt(editorView, editorView.getCaretColumn(), editorView.getCaretLine());
      // The insert offset is read after insertIndentAt has run at the caret.
      newStartPosition = EditorLineActions.getCaretOffset(editorView);
      to = newStartPosition;
    }
    editorView.getDocument().insertText(startTag, newStartPosition);
    if (endTag != null) {
      // The start tag pushes the old selection end right by its own length; a selection of 10..15
      // with a 3-character start tag puts the end tag at 18.
      editorView.getDocument().insertText(endTag, to + startTag.length());
    }
    // The caret moves to the column of the insert offset plus the caret offset recorded for the
    // tag.
    int caretPosition = editorView.offsetToColumn(newStartPosition);
    EditorLineActions.moveCaretWithSelection(editorView, caretPosition + this.tagInfo.caretOffset,
                               editorView.getCaretLine(), false);
  }


  public void readExternal(Node node) throws OptionFormatException {
    for (Node tagNode = node.getFirstChild(); tagNode != null; tagNode = tagNode.getNextSibling()) {
      // Each "tag" child replaces tagInfo, so when there are several, the last one wins.
      if ("tag".equals(tagNode.getNodeName())) {
        TagEditorActionHandler.this.parseTagElement((Element)tagNode);
      }
    }
  }

  public void writeExternal(Node text) throws UtilException {
  }

  private void parseTagElement(Element element) {
    String startTag = element.getAttribute("startTag");
    String endTag = null;
    // getAttributeNode tells an absent endTag, which leaves the value null so no end tag is
    // inserted, apart from one that is present but empty.
    Attr attr = element.getAttributeNode("endTag");
    if (attr != null) {
      endTag = attr.getValue();
    }
    // "|" in the start tag marks the caret position and is removed from the text
    int cursorPos = startTag.indexOf("|");
    // For example, "<a|>" gives cursorPos 2 and becomes "<a>" with a caret offset of 2; a "|" in
    // last place is simply dropped.
    if (cursorPos > -1) {
      String dst = startTag.substring(0, cursorPos);
      if (cursorPos < startTag.length() - 1) {
        dst += startTag.substring(cursorPos + 1);
      }
      startTag = dst;
    }

    this.tagInfo = new TagInfo(startTag, endTag, cursorPos);
  }

  private static class TagInfo {
    String startTag;
    String endTag;
    int caretOffset;

    TagInfo() {
    }

    TagInfo(String startTag, String endTag, int caretOffset) {
      this.startTag = startTag;
      this.endTag = endTag;
      this.caretOffset = caretOffset;
    }
  }
}
