/*
 * Builds the hover popup that lists a file's session notes, one row per note, showing its line
 * range and its text. The list is wrapped in a popup chooser that does not take focus and that
 * selects a row as the mouse moves over it. The selection callback reports the hovered note
 * together with its row bounds, or signals that the hover ended; choosing a row calls
 * onNoteActivated. One renderer panel is reused for every row.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.sessionNotes.AgentSessionNote
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.openapi.ui.popup.PopupChooserBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBList
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Rectangle
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.ListCellRenderer
import javax.swing.ListSelectionModel
import javax.swing.SwingConstants

private const val POPUP_WIDTH = 280
private const val ROW_VERTICAL_PADDING = 4
private const val MAX_VISIBLE_ROWS = 4

internal fun createSessionNoteHoverPopup(
  snapshot: AgentSessionNotedFile,
  onNoteHovered: (AgentSessionNote, JComponent, Rectangle) -> Unit = { _, _, _ -> },
  onNoteHoverEnded: () -> Unit = {},
  onNoteActivated: (AgentSessionNote) -> Unit,
): SessionNoteHoverPopup {
  val notes = snapshot.notes
  val list = JBList(notes).apply {
    selectionMode = ListSelectionModel.SINGLE_SELECTION
    background = JBUI.CurrentTheme.Popup.BACKGROUND
    fixedCellWidth = JBUI.scale(POPUP_WIDTH)
    // The popup grows to fit up to four rows: 2 notes show 2 rows, while 10 notes show 4 rows and
    // scroll.
    visibleRowCount = minOf(notes.size, MAX_VISIBLE_ROWS)
    cellRenderer = SessionNoteRenderer()
    accessibleContext.accessibleName = SessionNotesUiBundle.message("codeNotes.hover.accessible.name", snapshot.filePath)
  }
  val popup = PopupChooserBuilder(list)
    .setVisibleRowCount(list.visibleRowCount)
    .setAutoSelectIfEmpty(false)
    .setAutoselectOnMouseMove(true)
    .setRequestFocus(false)
    .setMovable(false)
    .setResizable(false)
    .setMayBeParent(true)
    .setCancelOnClickOutside(true)
    .setCancelOnOtherWindowOpen(false)
    .setCancelOnWindowDeactivation(true)
    .setItemSelectedCallback { note ->
      val selectedIndex = list.selectedIndex
      // A selectedIndex of -1 means nothing is selected. Otherwise getCellBounds gives the row's
      // rectangle in list coordinates, which is passed along with the list so the caller can place
      // UI next to that row.
      val selectedBounds = selectedIndex.takeIf { it >= 0 }?.let { list.getCellBounds(it, it) }
      // A missing note or missing bounds is reported as the end of the hover, not as a hover.
      if (note == null || selectedBounds == null) {
        onNoteHoverEnded()
      } else {
        onNoteHovered(note, list, selectedBounds)
      }
    }
    .setItemChosenCallback(onNoteActivated)
    .createPopup()

  return SessionNoteHoverPopup(popup = popup)
}

/**
 * Swing paints each row by stamping the same component, so every call must reset all of the
 * panel's border, text, colours and state, or values from the previous row would leak into the
 * next.
 */
private class SessionNoteRenderer : ListCellRenderer<AgentSessionNote> {
  private val panel = JPanel(BorderLayout())
  private val lineLabel = JBLabel().apply {
    border = JBUI.Borders.emptyRight(10)
    verticalAlignment = SwingConstants.TOP
  }
  private val textLabel = JBLabel()

  init {
    panel.border = JBUI.Borders.empty(ROW_VERTICAL_PADDING, JBUI.Popup.LIST_ITEM_H_INSET)
    panel.add(lineLabel, BorderLayout.WEST)
    panel.add(textLabel, BorderLayout.CENTER)
  }

  override fun getListCellRendererComponent(
    list: JList<out AgentSessionNote>,
    value: AgentSessionNote?,
    index: Int,
    isSelected: Boolean,
    cellHasFocus: Boolean,
  ): Component {
    val note = value
    // Selected rows get one extra scaled pixel of left inset.
    panel.border = JBUI.Borders.empty(
      ROW_VERTICAL_PADDING,
      if (isSelected) JBUI.Popup.LIST_ITEM_H_INSET + JBUI.scale(1) else JBUI.Popup.LIST_ITEM_H_INSET,
      ROW_VERTICAL_PADDING,
      JBUI.Popup.LIST_ITEM_H_INSET,
    )
    // The line text is escaped through HtmlChunk.text before being embedded in HTML. The fixed
    // 46px right-aligned div keeps the line numbers in an even column.
    lineLabel.text = "<html><div style='width:46px;text-align:right;'>${HtmlChunk.text(note?.let(::noteLineText).orEmpty()).toString()}</div></html>"
    // Newlines and runs of whitespace are collapsed so each note fits on a single row.
    textLabel.text = note?.text.orEmpty().toSingleLine()
    lineLabel.isEnabled = true
    textLabel.isEnabled = true
    panel.isOpaque = true
    panel.background = if (isSelected) UIUtil.getListSelectionBackground(false) else JBColor.PanelBackground
    lineLabel.foreground = if (isSelected) UIUtil.getListSelectionForeground(false) else JBUI.CurrentTheme.Popup.URL_ACTIVE_COLOR
    textLabel.foreground = if (isSelected) UIUtil.getListSelectionForeground(false) else UIUtil.getListForeground()
    return panel
  }
}

/**
 * For example, "  fix\n  this  " becomes "fix this".
 */
private fun String.toSingleLine(): String = replace(Regex("\\s+"), " ").trim()

private fun noteLineText(note: AgentSessionNote): String {
  val anchor = note.anchor ?: return SessionNotesUiBundle.message("codeNotes.hover.line.unavailable")
  return if (anchor.startLine == anchor.endLine) {
    SessionNotesUiBundle.message("codeNotes.hover.line", anchor.startLine)
  } else {
    SessionNotesUiBundle.message("codeNotes.hover.lines", anchor.startLine, anchor.endLine)
  }
}
