/*
 * Handles clicks on a declarative inlay hint and opens the same extensions dialog as the editor
 * action. The hint's payload must point at a file.
 */
package com.intellij.quarkus.run.extensions

import com.intellij.codeInsight.hints.declarative.InlayActionHandler
import com.intellij.codeInsight.hints.declarative.InlayActionPayload
import com.intellij.codeInsight.hints.declarative.PsiPointerInlayActionPayload
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.psi.PsiFile

internal class QsExtensionsInlayActionHandler : InlayActionHandler {
  override fun handleClick(e: EditorMouseEvent, payload: InlayActionPayload) {
    // Payloads of any other type, and pointers whose element no longer resolves, are ignored.
    val element = (payload as? PsiPointerInlayActionPayload)?.pointer?.element ?: return
    // Only a pointer to a whole file opens the dialog; a pointer to any other element does
    // nothing.
    val file = element as? PsiFile ?: return
    showEditExtensionsDialog(file)
  }

  companion object {
    const val HANDLER_NAME = "quarkus.generate.extensions.handler"
  }
}
