/*
 * Turns a text attachment into a prompt token chip. The icon, secondary text, badge and tooltip
 * come from a ContextEntry built from the attachment's item, while the mention and delivered flags
 * decide behaviour. Mentioned image attachments get a glyph action, and non-mentioned ones expand
 * to snippet code. Opening first tries the snippet editor, then hands off to the item's registered
 * renderer.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AgentPromptAttachmentText
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextRenderers
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipAction
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.air.frontend.prompt.api.isImageAttachment
import javax.swing.Icon

private class AttachmentTextChipTarget(
  private val attachment: AgentPromptAttachmentText,
  label: String,
  icon: Icon? = null,
) : AgentPromptTokenChipTarget {
  /**
   * Built once per chip and shared by the presentation and its lazily built tooltip.
   */
  private val entry = ContextEntry(attachment.item)

  override val presentation: AgentPromptTokenChipPresentation = AgentPromptTokenChipPresentation(
    label = label,
    icon = icon ?: resolveContextChipIcon(entry),
    secondaryText = entry.secondaryText,
    badge = entry.chipBadge,
    tooltipProvider = { buildContextChipTooltipContent(ContextChipPresentation(entry, label)) },
  )
  override val glyphAction: AgentPromptTokenChipAction? = attachment.item
    .takeIf { attachment.mention && it.isImageAttachment() }
    ?.let { agentPromptImageMarkupAction(it, label) }
  /**
   * The item is exposed as context only once the attachment has been delivered; before that this
   * is null.
   */
  override val contextItem: AgentPromptContextItem?
    get() = attachment.item.takeIf { attachment.delivered }

  /**
   * Null for mentions; otherwise whatever agentPromptSnippetCode yields for the item.
   */
  override val expandedText: String?
    get() = agentPromptSnippetCode(attachment.item)
      .takeUnless { attachment.mention }

  override fun open(input: AgentPromptTokenChipOpenInput): Boolean {
    if (attachment.item.isCodeSnippetAttachment() &&
        !attachment.mention &&
        openAgentPromptSnippetEditor(input, attachment.item)
    ) {
      return true
    }
    // Falls back to the renderer registered under the item's renderer id. If none is registered
    // the chip does not open and false is returned.
    val bridge = AgentPromptContextRenderers.getInstance().find(attachment.item.rendererId) ?: return false
    return bridge.openChip(
      AgentPromptChipInteractionInput(
        project = input.project,
        item = attachment.item,
        gesture = input.gesture,
      )
    )
  }
}
