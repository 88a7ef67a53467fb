/*
 * Makes the completion autopopup run in Blade files when the character just before the caret is
 * '@'. Every other case returns UNSURE, so the decision is left to other confidence providers.
 */
package com.jetbrains.php.blade.lang;

import com.intellij.codeInsight.completion.CompletionConfidence;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThreeState;
import com.jetbrains.php.blade.psi.BladeFileImpl;

import org.jetbrains.annotations.NotNull;

public final class BladeCompletionConfidence extends CompletionConfidence {

  @Override
  public @NotNull ThreeState shouldSkipAutopopup(@NotNull Editor editor, @NotNull PsiElement contextElement, @NotNull PsiFile psiFile, int offset) {
    // This is the index in the element's text of the character just before the caret. For example,
    // an element starting at 10 with the caret at 11 gives index 0, while a caret at 10 gives -1.
    int autopopupStartPosition = offset - contextElement.getNode().getStartOffset() - 1;
    if (autopopupStartPosition < 0) {
      return ThreeState.UNSURE;
    }
    else if (psiFile instanceof BladeFileImpl && contextElement.getText().charAt(autopopupStartPosition) == '@') {
      return ThreeState.NO;
    }
    return ThreeState.UNSURE;
  }
}
