/*
 * Removes the matching '}' when backspace deletes a '{' directly followed by '}' in a Go template
 * file with bracket pairing enabled. beforeCharDeleted records in a field how many characters the
 * pair spans, and charDeleted reads that field afterwards. The two calls must therefore run in
 * that order on the same instance.
 */
package com.selradex.template;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public final class GoTemplateBackspaceHandler extends BackspaceHandlerDelegate {
  private int myNumberOfCharsToDelete = 0;

  @Override
  public void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    // The field is reset on every call, so a stale count from an earlier deletion can never delete
    // text.
    myNumberOfCharsToDelete = 0;
    if (!CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) return;
    if (!GoTemplateFileUtils.isGoTemplateFile(file)) return;

    if (c == '{') {
      String stringToDelete = "{}";

      int offset = editor.getCaretModel().getOffset();
      int endOffset = offset + stringToDelete.length() - 1;

      CharSequence sequence = editor.getDocument().getCharsSequence();
      if (offset >= 1 && sequence.length() >= endOffset) {
        // With the caret between "{}", the range from offset - 1 to offset + 1 is exactly the
        // pair, so 2 is recorded.
        if (stringToDelete.contentEquals(sequence.subSequence(offset - 1, endOffset))) {
          myNumberOfCharsToDelete = stringToDelete.length();
        }
      }
    }
  }

  @Override
  public boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    // The platform already removed the '{', so of a recorded 2 only the '}' now at the caret is
    // left to delete.
    int actualNumberOfCharsToDelete = myNumberOfCharsToDelete - 1;
    if (actualNumberOfCharsToDelete < 1) {
      return false;
    }

    int offset = editor.getCaretModel().getOffset();
    int endOffset = offset + actualNumberOfCharsToDelete;

    CharSequence sequence = editor.getDocument().getCharsSequence();
    if (sequence.length() >= endOffset) {
      editor.getDocument().deleteString(offset, endOffset);
      return true;
    }
    return false;
  }
}
