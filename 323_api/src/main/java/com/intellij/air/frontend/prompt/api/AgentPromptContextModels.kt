package com.intellij.air.frontend.prompt.api

import com.intellij.air.shared.prompt.AgentPromptSubmittedContextItem
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string

import org.jetbrains.annotations.ApiStatus

/**
 * Converts a submitted context item back into a frontend context item, keeping its identity and
 * leaving the remaining fields at their defaults.
 */
@ApiStatus.Internal
fun AgentPromptSubmittedContextItem.toFrontendContextItem(): AgentPromptContextItem = AgentPromptContextItem(
  rendererId = rendererId,
  title = title,
  body = body,
  payload = payload,
  itemId = itemId,
  parentItemId = parentItemId,
  source = source,
  truncation = truncation,
)

/**
 * Screenshot attachments are image attachments.
 */
@ApiStatus.Internal
val AgentPromptContextItem.isImageAttachment: Boolean
  get() = payload.objOrNull()?.string("type") == "screenshot"

/**
 * Whether the payload marks this item as a code snippet attachment.
 */
@ApiStatus.Internal
val AgentPromptContextItem.isCodeSnippetAttachment: Boolean
  get() = payload.objOrNull()?.string("type") == "codeSnippet"

/**
 * Some frontend chips request product-specific navigation rather than carrying context.
 */
@ApiStatus.Internal
val AgentPromptContextItem.isSessionToolWindowRequest: Boolean
  get() = rendererId == AgentPromptContextRendererIds.SESSION_TOOL_WINDOW

/**
 * Session UI chips, like session tool window chips, ask for navigation rather than carrying
 * context.
 */
@ApiStatus.Internal
val AgentPromptContextItem.isAgentUiRequest: Boolean
  get() = rendererId == AgentPromptContextRendererIds.SESSION_UI

/**
 * Session-open chips: either a session tool window or a session UI request.
 */
@ApiStatus.Internal
val AgentPromptContextItem.isLaunchRequestChip: Boolean
  get() = isSessionToolWindowRequest || isAgentUiRequest

/**
 * Identity of a delivered attachment: its renderer, source and original file path when the payload
 * has one, otherwise the item itself without its item id.
 */
@ApiStatus.Internal
fun AgentPromptContextItem.deliveredAttachmentKey(): Any {
  // Without an original file path, the key is the item with its id cleared, so items differing
  // only by item id give equal keys.
  val natural = payload.objOrNull()?.string("originalFilePath")
    ?: return copy(itemId = null)
  // Items sharing renderer, source and original file path give equal keys even when their titles
  // or bodies differ.
  return Triple(rendererId, source, natural)
}
