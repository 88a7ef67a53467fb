/*
 * Turns mention tokens in a prompt editor document into the attachment texts recorded for that
 * document. From those it builds chip targets and context items, and it renders code snippet
 * attachments as Markdown fenced code. Mention lookups all go through agentPromptMentionText
 * first, so a raw token and its attachment text are matched the same way.
 */
@file:JvmName("AgentPromptAttachmentTextsKt")

package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AgentPromptAttachmentText
import com.intellij.air.frontend.prompt.agentPromptAttachmentText
import com.intellij.air.frontend.prompt.agentPromptAttachmentTextRanges
import com.intellij.air.frontend.prompt.agentPromptAttachmentTexts
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.air.frontend.prompt.api.isImageAttachment
import com.intellij.air.shared.prompt.agentPromptMentionText
import com.intellij.air.shared.prompt.chosenAgentPromptMentionTarget
import com.intellij.air.shared.prompt.number
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.resolvedAgentPromptMentionTarget
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import kotlin.math.max

/**
 * Returns null unless the token's text is a recorded attachment flagged as a mention. Image
 * attachments are labelled by their position among the document's attachments. All others get a
 * label and icon derived from the mention value.
 */
fun agentPromptAttachmentMentionTarget(
  project: Project,
  document: Document,
  value: String,
): AgentPromptTokenChipTarget? {
  val text = agentPromptMentionText(value)
  val attachment = agentPromptAttachmentText(document, text)?.takeIf { item -> item.mention } ?: return null
  if (isImageAttachment(attachment.item)) {
    return AttachmentTextChipTarget(text = attachment, label = attachmentLabel(document, text, attachment))
  }
  // A target chosen for this mention takes precedence over one resolved from the document.
  val target = chosenAgentPromptMentionTarget(document, value) ?: resolvedAgentPromptMentionTarget(document, value)
  return AttachmentTextChipTarget(
    text = attachment,
    label = mentionChipLabel(value),
    icon = mentionChipIcon(value, isFolderMention(value), target, project),
  )
}

/**
 * Only attachments that are both mentions and delivered yield an item; anything else gives null.
 */
fun agentPromptAttachmentMentionItem(document: Document, value: String): AgentPromptContextItem? {
  val attachment = agentPromptAttachmentText(document, agentPromptMentionText(value))
    ?.takeIf { item -> item.mention && item.delivered }
  return attachment?.item
}

/**
 * Images never qualify, even when they are snippets. Otherwise an item qualifies if it is a code
 * snippet attachment, or if it uses the "snippet" renderer and its payload has a numeric
 * startLine.
 */
fun AgentPromptContextItem.isWrittenAsFencedCode(): Boolean =
  !isImageAttachment(this) &&
    (isCodeSnippetAttachment(this) ||
      rendererId == "snippet" && objOrNull(payload)?.number("startLine") != null)

fun agentPromptSnippetCode(item: AgentPromptContextItem): String? {
  if (!item.isWrittenAsFencedCode()) return null
  // Line separators are normalized to "\n" and trailing newlines are dropped, so a body of only
  // whitespace yields null.
  val body = StringUtil.convertLineSeparators(item.body).trimEnd('\n')
  return body.takeIf(String::isNotBlank)
}

fun agentPromptFencedCode(code: String, language: String): String {
  // The fence must be longer than any backtick run inside the code.
  val longestFence = Regex("`+").findAll(code).maxOfOrNull { it.value.length } ?: 0
  val fence = "`".repeat(max(3, longestFence + 1))
  return fence + language + "\n" + code + "\n" + fence
}

/**
 * Presentations are resolved over every attachment in document order, so an image's name can
 * depend on the attachments around it.
 */
private fun attachmentLabel(document: Document, text: String, attachment: AgentPromptAttachmentText): String {
  // Orders recorded attachments by the start of their first range; attachments with no range in
  // the document are left out.
  val sorted = agentPromptAttachmentTexts(document)
    .mapNotNull { (recordedText, recordedAttachment) ->
      agentPromptAttachmentTextRanges(document, recordedText).firstOrNull()?.let { range ->
        Triple(range.first, recordedText, recordedAttachment)
      }
    }
    .sortedBy { it.first }
  val index = sorted.indexOfFirst { it.second == text }
  // If the text is absent from the ordered list, the attachment is resolved on its own.
  if (index < 0) return resolveContextChipPresentations(listOf(ContextEntry(attachment.item))).single().name
  return resolveContextChipPresentations(sorted.map { (_, _, item) -> ContextEntry(item.item) })[index].name
}
