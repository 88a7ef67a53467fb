/*
 * Renders and opens prompt chips for items whose renderer id matches the one set in contextItem.
 * The envelope is the item body, passed through unchanged. The chip is rebuilt from the parsed
 * attachment body, and the hover snapshot supplies the display name. Opening tries a sent
 * attachment snapshot first and otherwise opens the decoded noted file.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptChipHoverHandler
import com.intellij.air.frontend.prompt.api.AgentPromptChipInteractionInput
import com.intellij.air.frontend.prompt.api.AgentPromptChipRender
import com.intellij.air.frontend.prompt.api.AgentPromptChipRenderInput
import com.intellij.air.frontend.prompt.api.AgentPromptContextRendererBridge
import com.intellij.air.frontend.prompt.api.AgentPromptEnvelopeRenderInput
import com.intellij.air.frontend.prompt.context.AgentPromptContextChipNavigation
import com.intellij.openapi.components.service

internal class AgentSessionNoteContextRenderer : AgentPromptContextRendererBridge {
  override val rendererId: String
    get() = "air.sessionNotes.diff"

  override fun renderEnvelope(input: AgentPromptEnvelopeRenderInput): String =
    input.item.body

  override fun renderChip(input: AgentPromptChipRenderInput): AgentPromptChipRender? {
    val attachment = AgentSessionNoteAttachmentCodec.parse(input.item.body) ?: return null
    // An item with no id skips this check; an id that does not name the attachment's file hides
    // the chip.
    if (input.item.itemId?.let { !AgentSessionNoteContext.namesFile(it, attachment.filePath) } == true) return null
    val file = AgentSessionNoteHoverSnapshotCodec.decode(input.item)
    // Prefers the snapshot's display path; without a snapshot, the attachment path is used with
    // its revision suffix removed.
    val fileName = file?.let { sessionNotedFileName(it) ?: sessionNotedFileName(attachment.filePath) }
                   ?: sessionNotedFileName(attachment.filePath)
    return AgentPromptChipRender(
      name = sessionNoteChipName(fileName),
      tooltip = sessionNoteChipTooltip(attachment.noteCount),
      icon = sessionNoteChipIcon(fileName),
      count = sessionNoteChipCount(attachment.noteCount),
    )
  }

  override fun openChip(input: AgentPromptChipInteractionInput): Boolean {
    // A sent snapshot takes precedence over everything else; if the opener cannot open it, the
    // fallback shows the snapshot content as a plain text tab titled with tabTitle.
    input.item.sentSessionNoteAttachmentSnapshot()?.let { snapshot ->
      input.project.service<AgentSessionNoteOpener>().openSent(
        snapshot = snapshot,
        gesture = input.gesture,
        openFallback = {
          AgentPromptContextChipNavigation.openTextContent(input.project, snapshot.tabTitle, snapshot.content, input.gesture)
        },
      )
      return true
    }
    // Only items built by contextItem carry this source, so other items are reported as not
    // handled.
    if (input.item.source != "sessionNotes") return false
    val file = AgentSessionNoteHoverSnapshotCodec.decode(input.item) ?: return false
    input.project.service<AgentSessionNoteOpener>()
      .open(file = file, focusTarget = null, gesture = input.gesture)
    return true
  }

  override fun createChipHoverHandler(): AgentPromptChipHoverHandler<*> =
    AgentSessionNoteChipHoverHandler()
}
