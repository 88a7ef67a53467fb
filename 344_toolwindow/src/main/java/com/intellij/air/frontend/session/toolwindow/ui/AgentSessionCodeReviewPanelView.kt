/*
 * Builds and refreshes the single-selection list that shows code review rows, and turns group and
 * ignored-note enums into localized text. filesList sets up the list, and replaceRows swaps in new
 * rows while keeping the selected row by key. collapsed() tells keyboard navigation whether a row
 * can expand or collapse.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.ui.agentThreadStatusIcon
import com.intellij.ui.components.JBList
import com.intellij.ui.hover.ListHoverListener
import com.intellij.util.ui.JBUI
import javax.swing.DefaultListModel
import javax.swing.Icon
import javax.swing.ListSelectionModel

internal fun filesList(name: String, model: DefaultListModel<AgentSessionCodeReviewRow>): JBList<AgentSessionCodeReviewRow> = object : JBList<AgentSessionCodeReviewRow>(model) {}.also { list ->
  list.name = name
  list.selectionMode = ListSelectionModel.SINGLE_SELECTION
  list.cellRenderer = RowRenderer()
  // Every row has the same height, scaled for the screen's DPI.
  list.fixedCellHeight = JBUI.scale(ROW_HEIGHT)
  list.isExpandableItemsEnabled = false
  ListHoverListener.DEFAULT.addTo(list)
}

internal fun replaceRows(
  list: JBList<AgentSessionCodeReviewRow>,
  model: DefaultListModel<AgentSessionCodeReviewRow>,
  rows: List<AgentSessionCodeReviewRow>,
) {
  // Copies the current model into a list so it can be compared with the new rows.
  val old = (0 until model.size).map(model::getElementAt)
  // Equal contents return early, so an unchanged refresh neither clears the selection nor fires
  // model events.
  if (old == rows) return
  // The key is read before clear(), because clearing the model removes the selection.
  val key = list.selectedValue?.key
  model.clear()
  model.addAll(rows)
  // Finds the earlier selection by key, not by position, so it is found even if rows were inserted
  // above it; if no row has that key, nothing is selected again.
  val index = rows.indexOfFirst { row -> row.key == key }
  if (index >= 0) {
    list.selectedIndex = index
  }
}

/**
 * Returns true or false only for rows that can expand, and null for every other row; ignored rows
 * count only when their file is a directory, where collapsed is the opposite of expanded.
 */
internal fun AgentSessionCodeReviewRow.collapsed(): Boolean? =
  when (this) {
    is AgentSessionCodeReviewRow.Directory -> collapsed
    is AgentSessionCodeReviewRow.Group -> collapsed
    is AgentSessionCodeReviewRow.Ignored -> if (file.isDirectory) !expanded else null
    else -> null
  }

internal fun groupName(group: AgentSessionCodeReviewGroup): String =
  when (group) {
    AgentSessionCodeReviewGroup.UNVERSIONED -> AgentThreadsBundle.message("code.review.panel.unversioned")
    AgentSessionCodeReviewGroup.IGNORED -> AgentThreadsBundle.message("code.review.panel.ignored")
  }

internal fun ignoredNote(note: AgentSessionCodeReviewIgnoredNote): String =
  when (note) {
    AgentSessionCodeReviewIgnoredNote.LOADING -> AgentThreadsBundle.message("code.review.panel.ignored.loading")
    AgentSessionCodeReviewIgnoredNote.EMPTY -> AgentThreadsBundle.message("code.review.panel.ignored.empty")
    AgentSessionCodeReviewIgnoredNote.UNAVAILABLE -> AgentThreadsBundle.message("code.review.panel.ignored.unavailable")
  }

/**
 * Always passes READY as the activity, so the icon changes only with the agent id; a null session
 * gives a null agent id.
 */
internal fun sessionIcon(session: AgentSessionCodeReviewSession?): Icon = agentThreadStatusIcon(session?.agentId, AgentSessionActivity.READY)

private const val ROW_HEIGHT = 22
private const val ROOT_INSET = 12
private const val DIRECTORY_INSET = 14
private const val FILE_INSET = 34
private const val LEVEL_INDENT = 20
private const val UNREAD_DOT_ICON_DISTANCE = 12
private const val ICON_BUTTON_SIZE = 22
private const val ICON_BUTTON_GAP = 2
private const val NOTES_COLUMN_WIDTH = 36
private const val LINES_COLUMN_WIDTH = 84
private const val OUTSIDE_SCOPE_SPLITTER_KEY = "AgentThreads.CodeReview.OutsideScope.Splitter"
private const val OUTSIDE_SCOPE_SPLITTER_PROPORTION = 0.7f
