/*
 * Moves PHP lines up or down with the platform line mover and then re-indents the moved code.
 * Moving is offered only in PHP files and only when the plain line mover accepts the move. Source
 * indentation is turned off before the move, and indentation is adjusted afterwards on the
 * enclosing element.
 */
package com.jetbrains.php.lang.actions;

import com.intellij.codeInsight.editorActions.moveUpDown.LineMover;
import com.intellij.codeInsight.editorActions.moveUpDown.StatementUpDownMover;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.jetbrains.php.lang.PhpFormatterUtil;
import com.jetbrains.php.lang.psi.PhpFile;

import org.jetbrains.annotations.NotNull;

public class PhpStatementUpDownMover extends LineMover {

  @Override
  public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull StatementUpDownMover.MoveInfo info, boolean down) {
    if (!(file instanceof PhpFile)) {
      return false;
    }

    boolean available = super.checkAvailable(editor, file, info, down);
    if (!available) {
      return false;
    }

    return true;
  }

  @Override
  public void beforeMove(@NotNull Editor editor, @NotNull MoveInfo info, boolean down) {
    // Indentation is left to afterMove instead of the mover's default source indentation.
    info.indentSource = false;
  }

  @Override
  public void afterMove(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down) {
    // The leaf at the start of the moved range leads to its parent, whose whole text range is
    // re-indented; this is skipped when that parent holds incomplete code.
    PsiElement element = file.findElementAt(info.range1.getStartOffset());
    if (element == null) {
      return;
    }

    PsiElement parent = element.getParent();
    if (parent == null || PhpFormatterUtil.containsIncompleteElement(parent.getNode())) {
      return; // unparsable code
    }

    CodeStyleManager.getInstance(file.getProject()).adjustLineIndent(file, parent.getTextRange());
  }
}
