/*
 * Builds a standalone read-only chip for one attachment by rendering a single-entry prompt
 * context-card list whose opener maps that entry back to the attachment.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.attachments

import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.ui.AgentPromptContextCards
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentContextEntryOpener
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import javax.swing.JComponent

/**
 * Creates a single read-only attachment chip that reuses the prompt context-entry chip.
 */
internal fun readOnlyAttachmentChip(
  entry: ContextEntry,
  attachment: Attachment,
  opener: AttachmentOpener,
): JComponent {
  val cards = AgentPromptContextCards()
  cards.render(listOf(entry), AttachmentContextEntryOpener(listOf(entry to attachment), opener))
  // The cards' own component is returned, so the chip is the whole one-card list.
  return cards.component as JComponent
}
