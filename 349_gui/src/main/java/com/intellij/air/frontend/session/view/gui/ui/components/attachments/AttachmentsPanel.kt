/*
 * Shows a message's attachments as prompt context chips that stay collapsed behind a chevron link
 * showing the count. The link toggles the expanded flag, and updateChipsVisibility derives the
 * chips' visibility and the panel's vertical padding from that flag. setAttachments re-renders the
 * chips only when the list differs from the last one, but it always refreshes the count text and
 * visibility.
 */
package com.intellij.air.frontend.session.view.gui.ui.components.attachments

import com.intellij.air.frontend.prompt.ui.AgentPromptContextCards
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentContextEntryOpener
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.model.getLegacyThreadId
import com.intellij.air.frontend.session.view.gui.model.toContextEntry
import com.intellij.air.frontend.session.view.gui.ui.components.ChevronToggleLink
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.openapi.Disposable
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
class AttachmentsPanel(
  initialAttachments: List<Attachment>,
  private val transcript: SessionTranscriptAddress? = null,
  private val attachmentOpener: AttachmentOpener = AttachmentOpener.ContextRenderer,
  parentDisposable: Disposable? = null,
) : OpaquePanel(BorderLayout()) {
  private val chips = AgentPromptContextCards(parentDisposable)

  /**
   * Compared by list equality, so setting an equal list does not re-render the chips.
   */
  private var currentAttachments: List<Attachment> = emptyList()

  private var expanded = false

  private val toggleLink: ChevronToggleLink

  init {
    // Its text is empty until setAttachments below fills in the count.
    toggleLink = ChevronToggleLink("") { setExpanded(!expanded) }
    setAttachments(initialAttachments)
    add(chips.component, BorderLayout.CENTER)
  }

  /** The toggle link showing the attachment count. */
  fun getToggle() = toggleLink as JComponent

  private fun setExpanded(value: Boolean) {
    expanded = value
    toggleLink.setExpanded(value)
    updateChipsVisibility()
    revalidate()
    repaint()
  }

  private fun updateChipsVisibility() {
    chips.component.isVisible = expanded
    // The top and bottom gaps apply only while expanded, so a collapsed panel takes no vertical
    // space.
    border = if (expanded) JBUI.Borders.empty(CHIPS_TOP_GAP, 0, CHIPS_BOTTOM_GAP, 0) else JBUI.Borders.empty()
  }

  fun setAttachments(attachments: List<Attachment>) {
    if (attachments != currentAttachments) {
      currentAttachments = attachments
      // Each attachment is converted with the transcript's legacy thread id, or with null when no
      // transcript is given.
      val entries = attachments.map { it.toContextEntry(transcript?.getLegacyThreadId()) }
      // Zipping pairs each entry with its source attachment by index, which lets the opener
      // resolve a clicked chip.
      chips.render(entries, AttachmentContextEntryOpener(entries.zip(attachments), attachmentOpener))
    }
    updateChipsVisibility()
    // Runs even when the list is unchanged, so the count and the accessible name always match the
    // given list.
    toggleLink.setText(ThreadGuiBundle.message("attachments.panel.title", attachments.size))
    toggleLink.accessibleContext.accessibleName = toggleLink.text
  }

  @TestOnly
  fun attachmentNames(): List<String> {
    return currentAttachments.map { it.name }
  }

  @TestOnly
  fun attachmentChips(): List<JComponent> =
    chips.component.components.filterIsInstance<JComponent>()

  @TestOnly
  fun expandForTests() {
    setExpanded(true)
  }

  private companion object {
    const val CHIPS_TOP_GAP = 2
    const val CHIPS_BOTTOM_GAP = 4
  }
}
