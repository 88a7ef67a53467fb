package com.jetbrains.django.lang.template.surround;

import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Use this for surrounding elements in surround dialog
 */
public abstract class AbstractDjangoTemplateSurrounder implements Surrounder {

  /**
   * Accepts any selection, but surroundElements reads elements[0], so callers must pass at least
   * one element.
   */
  @Override
  public boolean isApplicable(@NotNull PsiElement[] elements) {
    return true;
  }

  @Override
  public TextRange surroundElements(@NotNull final Project project, @NotNull Editor editor, @NotNull PsiElement[] elements) {
    PsiElement[] startElements = getStartElements(project);
    PsiElement[] endElements = getEndElements(project);

    // The start elements go into the parent of the first selected element, each before it, so they
    // keep their array order.
    final PsiElement first = elements[0];

    for (PsiElement element : startElements) {
      elements[0].getParent().getNode().addChild(element.getNode(), first.getNode());
    }

    PsiElement lastElement = elements[elements.length - 1];
    if (lastElement.getNextSibling() != null) {
      for (PsiElement element : endElements) {
        // The next sibling is re-read on each pass, so after the first insert it is the element
        // just added, and the array comes out reversed.
        lastElement.getParent().getNode().addChild(element.getNode(), lastElement.getNextSibling().getNode());
      }
    } else {
      for (int i = endElements.length - 1; i >= 0; i--) {
        lastElement.getParent().getNode().addChild(endElements[i].getNode());
      }
    }

    // Needs at least one start element. This is an empty range two characters before the end of
    // the first start element: an end offset of 12 puts the caret at 10.
    int offset = startElements[0].getNode().getTextRange().getEndOffset() - 2;
    return new TextRange(offset, offset);
  }

  /**
   * Returns list of psi elements being inserted *before* selected code piece.
   * @param project project
   * @return list of elements
   */
  protected abstract PsiElement[] getStartElements(Project project);

  /**
   * Returns list of psi elements being inserted *after* selected code piece.
   * @param project project
   * @return list of elements.
   */
  protected abstract PsiElement[] getEndElements(Project project);
}
