/*
 * Decides whether the completion autopopup is skipped on the thin client: the answer is left
 * undecided (UNSURE) only when frontend Rd completion is on.
 */
package com.jetbrains.thinclient.completion

import com.intellij.codeInsight.completion.CompletionConfidence
import com.intellij.codeInsight.completion.NewRdCompletionSupport
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.ThreeState

internal class ThinClientCompletionConfidence : CompletionConfidence() {
  override fun shouldSkipAutopopup(editor: Editor, contextElement: PsiElement, psiFile: PsiFile, offset: Int): ThreeState {
    return if (NewRdCompletionSupport.isFrontendRdCompletionOn()) {
      ThreeState.UNSURE
    }
    else {
      // Without frontend Rd completion, YES suppresses the autopopup for every editor, element and
      // offset.
      ThreeState.YES
    }
  }
}
