/*
 * Connects a session prompt request to the ACP supplement composer. The first extension packs the
 * thread id, project path, prompt text and explicit context items into a supplement context. The
 * second adds the composed inline text back onto the request.
 */
package com.intellij.air.acp

import com.intellij.air.acp.runtime.AcpComposedSupplement
import com.intellij.air.acp.runtime.AcpPromptSupplementAttachment
import com.intellij.air.acp.runtime.AcpPromptSupplementContext
import com.intellij.air.acp.runtime.AcpPromptSupplements
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionPromptRequest

internal fun SessionPromptRequest.composeAcpPromptSupplement(
  threadId: String,
  projectPath: String?,
): AcpComposedSupplement {
  return AcpPromptSupplements.compose(
    AcpPromptSupplementContext(
      threadId = threadId,
      projectPath = projectPath,
      promptText = text,
      explicitAttachments = explicitContextItems.map(SessionPromptContextItem::toAcpPromptSupplementAttachment),
    ),
  )
}

internal fun SessionPromptRequest.withAcpPromptSupplement(supplement: AcpComposedSupplement): SessionPromptRequest {
  // A null inline text returns the same request unchanged. Otherwise the text is joined after a
  // blank line, so "fix it" plus "ctx" becomes "fix it\n\nctx".
  val inlineText = supplement.inlineText ?: return this
  return copy(text = text + "\n\n" + inlineText)
}

/**
 * Only the renderer id, title and source are carried into the attachment.
 */
private fun SessionPromptContextItem.toAcpPromptSupplementAttachment(): AcpPromptSupplementAttachment {
  return AcpPromptSupplementAttachment(
    rendererId = rendererId,
    title = title,
    source = source,
  )
}
