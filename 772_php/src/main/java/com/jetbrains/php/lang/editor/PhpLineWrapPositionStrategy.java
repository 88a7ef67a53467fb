/*
 * Chooses where to wrap a PHP line while keeping hard wraps out of string literals. For a hard
 * wrap it moves the start of the search to the end of any STRING element containing the preferred
 * offset, then lets the default strategy pick a position within that range. Soft wraps go straight
 * to the default strategy with the original start.
 */
package com.jetbrains.php.lang.editor;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.DefaultLineWrapPositionStrategy;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpPsiUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhpLineWrapPositionStrategy extends DefaultLineWrapPositionStrategy {
  @Override
  public int calculateWrapPosition(@NotNull Document document,
                                   @Nullable Project project,
                                   int startOffset,
                                   int endOffset,
                                   int maxPreferredOffset,
                                   boolean allowToBeyondMaxPreferredOffset,
                                   boolean isSoftWrap) {
    int minWrapPosition = startOffset;
    if (!isSoftWrap) {
      if (project == null) {
        // Without a project the PSI can't be reached, so a hard wrap returns -1 instead of a
        // position.
        return -1;
      }
      // Example: a string spanning 40..90 around preferred offset 80, with start 0, makes the
      // search begin at 90. With no enclosing string, getMinWrapPosition gives -1 and max keeps
      // startOffset.
      minWrapPosition = Math.max(startOffset, getMinWrapPosition(document, project, maxPreferredOffset));
    }

    return super.calculateWrapPosition(document, project, minWrapPosition, endOffset,
                                       maxPreferredOffset, allowToBeyondMaxPreferredOffset, isSoftWrap);
  }

  private static int getMinWrapPosition(@NotNull final Document document, @NotNull final Project project, int offset) {
    final PsiDocumentManager manager = PsiDocumentManager.getInstance(project);
    // Commits only when edits are pending, so findElementAt sees the current text.
    if (manager.isUncommited(document)) {
      manager.commitDocument(document);
    }

    final PsiFile psiFile = manager.getPsiFile(document);
    if (psiFile != null) {
      final PsiElement currElement = psiFile.findElementAt(offset);
      // Walks up from the element at the offset to the nearest ancestor whose node type is STRING;
      // null elements and nodes never match.
      final PsiElement parent = PhpPsiUtil.getParentByCondition(currElement, element -> {
        if (element != null) {
          final ASTNode node = element.getNode();
          return node != null && node.getElementType() == PhpElementTypes.STRING;
        }
        return false;
      });
      if (parent != null) {
        return parent.getTextRange().getEndOffset();
      }
    }

    return -1;
  }
}
