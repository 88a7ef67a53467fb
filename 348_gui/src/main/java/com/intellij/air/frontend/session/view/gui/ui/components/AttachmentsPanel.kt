/*
 * Shows a clickable count header above a chip list built from attachments, each turned into a
 * context entry tagged with the optional thread id. Construction styles the header and wires its
 * listeners, renders the initial list, then places the header north and the chips in the center.
 * The expanded flag is the shared state: the click handler, setAttachments and the test expander
 * all read or set it, and chip visibility follows it. setAttachments may be called repeatedly; it
 * rebuilds chips only for a changed list but always refreshes the header text and visibility.
 */
package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.prompt.ui.AgentPromptContextCards
import com.intellij.air.frontend.session.view.gui.model.Attachment
import com.intellij.air.frontend.session.view.gui.model.AttachmentContextEntryOpener
import com.intellij.air.frontend.session.view.gui.model.AttachmentOpener
import com.intellij.air.frontend.session.view.gui.model.toContextEntry
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.icons.AllIcons
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout
import java.awt.Cursor
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import org.jetbrains.annotations.TestOnly

/**
 * Lists attachment chips under a header showing the attachment count.
 *
 * The list is collapsed by default; clicking the header toggles the chip list below.
 */
class AttachmentsPanel(
  initialAttachments: List<Attachment>,
  private val threadId: String? = null,
  private val attachmentOpener: AttachmentOpener = AttachmentOpener.ContextRenderer,
) : OpaquePanel(BorderLayout()) {
  private val headerLabel = JBLabel()
  private val chips = AgentPromptContextCards()
  /**
   * Starts empty, so an empty initial list equals it and the chips are never rendered.
   */
  private var currentAttachments: List<Attachment> = emptyList()
  private var expanded: Boolean = false

  init {
    border = JBUI.Borders.empty(4, 0)
    setupHeader()
    setAttachments(initialAttachments)
    add(headerLabel, BorderLayout.NORTH)
    add(chips.component, BorderLayout.CENTER)
  }

  private fun setupHeader() {
    headerLabel.foreground = JBUI.CurrentTheme.StatusBar.Widget.FOREGROUND
    headerLabel.icon = com.intellij.icons.AllIcons.General.ChevronDown
    headerLabel.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    applyHeaderInset()
    headerLabel.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // Revalidation is needed below because showing or hiding the chips changes the panel's
        // preferred height.
        expanded = !expanded
        headerLabel.icon =
          if (expanded) com.intellij.icons.AllIcons.General.ChevronUp
          else com.intellij.icons.AllIcons.General.ChevronDown
        applyHeaderInset()
        chips.component.isVisible = expanded
        revalidate()
        repaint()
      }

      override fun mouseEntered(e: MouseEvent?) {
        headerLabel.foreground = JBUI.CurrentTheme.StatusBar.Widget.HOVER_FOREGROUND
        repaint()
      }

      override fun mouseExited(e: MouseEvent?) {
        headerLabel.foreground = JBUI.CurrentTheme.StatusBar.Widget.FOREGROUND
        repaint()
      }
    })
  }

  private fun applyHeaderInset() {
    // The bottom gap appears only when expanded, separating the header from the visible chips.
    headerLabel.border = if (expanded) JBUI.Borders.emptyBottom(4) else JBUI.Borders.empty()
  }

  fun setAttachments(attachments: List<Attachment>) {
    // Re-render only when the list actually changed (compared by equality).
    if (attachments != currentAttachments) {
      currentAttachments = attachments
      val entries = attachments.map { it.toContextEntry(threadId) }
      // entries and attachments are parallel (`it.toContextEntry(...)` is 1:1
      // with each attachment and keeps input order), so pairing by index is safe.
      chips.render(
        entries,
        AttachmentContextEntryOpener(
          contextEntries = entries.zip(attachments),
          attachmentOpener = attachmentOpener,
        ),
      )
    }
    // Applied on every call, whether or not chips were re-rendered, so visibility always matches
    // the expanded flag.
    chips.component.isVisible = expanded
    // The title is formatted with the list size, e.g. three attachments pass 3 to the bundle
    // message.
    headerLabel.text = ThreadGuiInterfaceBundle.message("attachments.panel.title", attachments.size)
    // An empty list hides the header, which also removes the only way to expand the chips.
    headerLabel.isVisible = attachments.isNotEmpty()
  }

  /**
   * Reflects the expanded flag, since every path that changes the flag also sets this visibility.
   */
  fun isAttachmentsListVisible(): Boolean = chips.component.isVisible

  @TestOnly
  fun attachmentNames(): List<String> = currentAttachments.map(Attachment::name)

  @TestOnly
  fun attachmentChips(): List<javax.swing.JComponent> {
    // Only direct children that are JComponents are returned.
    return chips.component.components
      .filterIsInstance<javax.swing.JComponent>()
  }

  @TestOnly
  fun expandForTests() {
    expanded = true
    headerLabel.icon = com.intellij.icons.AllIcons.General.ChevronUp
    applyHeaderInset()
    chips.component.isVisible = true
    revalidate()
    repaint()
  }
}
