/*
 * Holds one compiler message as a Swing tree node: its category, text lines, file, line and
 * column. When a file is given, the constructor turns the line and column into an offset in that
 * file's editor document and keeps a zero-width range marker there. getOffset reads the marker's
 * start and returns -1 when no marker was made. getLocationText and getCategoryPrefix supply
 * pieces of the row's display text.
 */
package com.intellij.compiler;

import com.intellij.codeEditor.CodeEditorManager;
import com.intellij.editor.Bounded;
import com.intellij.editor.EditorModel;
import com.intellij.project.Project;
import com.intellij.psi.PsiFile;

import javax.swing.tree.DefaultMutableTreeNode;

public class CompileMessageNode extends DefaultMutableTreeNode {
  private int          category;
  private String[]     text;
  private PsiFile      file;
  private int          line;
  private int          column;
  private Bounded      marker;
  private EditorModel markupModel;

  public CompileMessageNode(int category, String[] text, PsiFile file, int line, int column, Project project) {
    this.category = category;
    this.text    = text;
    this.file    = file;
    this.line    = line;
    this.column  = column;

    if (this.file != null) {
      EditorModel myEditorDocument = ((CodeEditorManager) project.findComponent(CodeEditorManager.class)).getDocument(this.file);

      // Line is 1-based; the marker stays null when the document is missing or the line falls
      // outside the accepted range.
      if (myEditorDocument != null && line - 1 >= 0 && line < myEditorDocument.getLineCount()) {
        int offset = myEditorDocument.getLineStartOffset(line - 1) + column - 1;
        if (offset >= 0 && offset < myEditorDocument.getLength()) {
          marker = myEditorDocument.getRangeMarker(offset, offset);
        }
      }
    }
  }

  public String[] getText() {
    return text;
  }

  public PsiFile getFile() {
    return file;
  }

  public int getOffset() {
    if (marker == null) {
      return -1;
    }

    return marker.getStartOffset();
  }

  public void removeHighlight() {
    if (this.markupModel != null && this.marker != null) {
      markupModel.removeRangeMarker(marker);
    }
  }

  public int getCategory() {
    return category;
  }

  /**
   * The position is shown only when a marker was created, so a message without a file or with an
   * out-of-range position shows no location.
   */
  public String getLocationText() {
    if (marker == null) {
      return "";
    }

    return "(" + line + ", " + column + ") ";
  }

  /**
   * NOTE and any unlisted category get no prefix, except that a null text yields a placeholder.
   */
  public String getCategoryPrefix() {
    if (category == CompileMessageHandler.ERROR) {
      return "Error: ";
    } else if (category == CompileMessageHandler.INFORMATION || category == CompileMessageHandler.INFORMATION_ALT) {
      return "Information: ";
    } else if (category == CompileMessageHandler.WARNING) {
      return "Warning: ";
    } else {
      if (text == null) {
        return "NO TEXT";
      }

      return "";
    }
  }
}
