/*
 * Turns a backspace over the last character of a full PHP opening tag into removal of the tag body
 * as well. beforeCharDeleted inspects the caret before the character goes and stores the answer in
 * a field. charDeleted reads that field after the deletion, so both calls must come in that order
 * for the same keystroke.
 */
package com.jetbrains.php.lang.editor;

import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import org.jetbrains.annotations.NotNull;

public final class PhpBackspaceHandler extends BackspaceHandlerDelegate {
  /**
   * Recomputed by every beforeCharDeleted call and read by the charDeleted call that follows it.
   */
  private boolean myToDeleteOpeningTagBody;

  @Override
  public void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    // Deleting the last 'p' of a full opening tag: charDeleted removes the remaining "ph" as well
    myToDeleteOpeningTagBody = isAfterFullOpeningTag(c, file, editor);
  }

  public boolean isAfterFullOpeningTag(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    if (c != 'p' || !(file instanceof PhpFile)) return false;
    int offset = editor.getCaretModel().getOffset();
    PsiElement fullOpenTag = PhpPsiUtil.findFullPhpTagAtOffset(file, offset);
    // True only when the caret sits exactly at the tag's end, not inside it.
    return fullOpenTag != null && fullOpenTag.getTextRange().getEndOffset() == offset;
  }

  @Override
  public boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    if (c == 'p' && myToDeleteOpeningTagBody) {
      int offset = editor.getCaretModel().getOffset();
      // Example: with "<?php" and the caret at 5, backspace leaves "<?ph" with the caret at 4, and
      // deleting 2..4 leaves "<?".
      editor.getDocument().deleteString(offset - 2, offset);
      return true;
    }
    return false;
  }
}
