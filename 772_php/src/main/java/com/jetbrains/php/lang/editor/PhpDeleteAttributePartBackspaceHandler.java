/*
 * Lets one backspace remove an empty PHP attribute "#[]" when the caret sits between its brackets.
 * beforeCharDeleted decides from the text and PSI before '[' is deleted, and keeps the result in a
 * field that charDeleted then acts on.
 */
package com.jetbrains.php.lang.editor;

import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import org.jetbrains.annotations.NotNull;

public final class PhpDeleteAttributePartBackspaceHandler extends BackspaceHandlerDelegate {
  private boolean myDeleteAttributeStart;

  @Override
  public void beforeCharDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    myDeleteAttributeStart = c == '[' && file instanceof PhpFile && isEmptyAttribute(file, editor);
  }

  private static boolean isEmptyAttribute(@NotNull PsiFile file, @NotNull Editor editor) {
    final int offset = editor.getCaretModel().getOffset();
    // Below offset 2 there is no room for both '#' and '[' before the caret, and charAt would get
    // a negative index.
    if (offset < 2) return false;
    final CharSequence documentChars = editor.getDocument().getCharsSequence();
    if (documentChars.charAt(offset - 2) != '#') return false;
    final PsiElement at = file.findElementAt(offset - 1);
    // The ATTRIBUTE_START token must be directly followed by ']', so attributes with any content
    // inside are left alone.
    return PhpPsiUtil.isOfType(at, PhpTokenTypes.ATTRIBUTE_START) && PhpPsiUtil.isOfType(at.getNextSibling(), PhpTokenTypes.chRBRACKET);
  }

  @Override
  public boolean charDeleted(char c, @NotNull PsiFile file, @NotNull Editor editor) {
    if (myDeleteAttributeStart) {
      final int offset = editor.getCaretModel().getOffset();
      // Example: with "#[]" and the caret at 2, deleting '[' leaves "#]" with the caret at 1, and
      // deleting 0..2 removes both.
      editor.getDocument().deleteString(offset - 1, offset + 1);
      return true;
    }
    return false;
  }
}
