/*
 * Maps an injected editor's document and offset to the host before asking whether that host offset
 * lies inside a code fence. Returning UNSURE outside prompt documents and outside fences leaves
 * the decision to other completion confidences.
 */
package com.intellij.air.frontend.prompt

import com.intellij.air.shared.prompt.isInsideAgentPromptCodeFence
import com.intellij.codeInsight.completion.CompletionConfidence
import com.intellij.injected.editor.DocumentWindow
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.util.ThreeState

// Skips the completion autopopup inside code fences of prompt documents; defers everywhere else.
internal class AirPromptCodeFenceCompletionConfidence : CompletionConfidence(), DumbAware {
    override fun shouldSkipAutopopup(
        editor: Editor,
        contextElement: PsiElement,
        psiFile: PsiFile,
        offset: Int,
    ): ThreeState {
        val hostDocument = (editor.document as? DocumentWindow)?.delegate ?: editor.document
        if (!AirPromptDocuments.isPromptDocument(hostDocument)) return ThreeState.UNSURE
        // The fence check reads host text, so the offset must be converted with injectedToHost
        // before it is used.
        val hostOffset = (editor.document as? DocumentWindow)?.injectedToHost(offset) ?: offset
        return if (hostDocument.immutableCharSequence.isInsideAgentPromptCodeFence(hostOffset)) {
            ThreeState.YES
        } else {
            ThreeState.UNSURE
        }
    }
}
