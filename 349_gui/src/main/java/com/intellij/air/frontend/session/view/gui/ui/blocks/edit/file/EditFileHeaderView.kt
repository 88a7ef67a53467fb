/*
 * Builds the header row of a file-edit block from a status part, a clickable file link and a "+N
 * -M" line-count label, laid out by installToolHeaderLayout with a gap of 4. Callers push each
 * EditFileModelState through update, which refreshes all three parts and returns a short text for
 * accessibility. Clicks on the line-count label and diff requests from the link both end in
 * EditFileViewModel.openFullDiff. Opening the file itself goes through openFile with the click's
 * gesture.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.edit.file

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.FileActionLink
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableColoredLabel
import com.intellij.air.frontend.session.view.gui.ui.components.tool.StatusPart
import com.intellij.air.frontend.session.view.gui.ui.components.tool.ToolHeaderHoverable
import com.intellij.air.frontend.session.view.gui.ui.components.tool.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.show
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.EditFileViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiFullDiffAvailability
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.ClickListener
import com.intellij.ui.JBColor
import java.awt.Cursor
import java.awt.event.MouseEvent

internal class EditFileHeaderView(
  private val viewModel: EditFileViewModel
) : OpaquePanel(),
  ToolHeaderHoverable {
  private val status = StatusPart()
  /**
   * Adapts the view model to ChatDiffEntry: diff availability is read from the current state on
   * each access. showDiff ignores its openFile callback and always opens the full diff.
   */
  private val diffEntry = object : ChatDiffEntry {
    override val canShowDiff: Boolean
      get() = viewModel.state.value.canShowFullDiff

    override fun showDiff(openFile: () -> Unit) {
      viewModel.openFullDiff()
    }
  }

  /**
   * The link hands each click to the diff entry with a null argument. The lambda it passes opens
   * the file using the gesture of that click.
   */
  private val fileLink = FileActionLink(actionEntry = diffEntry) { gesture ->
    diffEntry.show(null) {
      viewModel.openFile(gesture)
    }
  }
  /**
   * A click on the line counts opens the full diff whatever the availability, and returns true to
   * mark the click as handled.
   */
  private val stats = SelectableColoredLabel().apply {
    object : ClickListener() {
      override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
        viewModel.openFullDiff()
        return true
      }
    }.installOn(this)
  }

  init {
    installToolHeaderLayout(this@EditFileHeaderView, fileLink, status, stats, 4)
  }

  fun update(state: EditFileModelState, forceShimmer: Boolean = false): String {
    status.update(
      status = state.status,
      reverted = state.reverted,
      forceShimmer = forceShimmer
    )
    fileLink.text = state.name
    fileLink.path = state.path
    // Without a path the link is disabled and its tooltip is cleared.
    fileLink.isEnabled = state.path != null
    fileLink.setToolTipText(state.path?.let(HtmlChunk::text))
    updateStats(linesAdded = state.linesAdded, linesRemoved = state.linesRemoved, availability = state.fullDiffAvailability)

    revalidate()
    repaint()
    // Joins the status text and file name with a space, dropping blank parts; a blank status with
    // name "Foo.kt" gives just "Foo.kt".
    return listOf(status.getText(), state.name)
      .filter { it.isNotBlank() }
      .joinToString(" ")
  }

  override fun setHovered(value: Boolean) {
    status.isHovered = value
  }

  private fun updateStats(
    linesAdded: Int,
    linesRemoved: Int,
    availability: ThreadGuiFullDiffAvailability,
  ) {
    // With no added or removed lines the label is hidden and emptied, so a stale count or tooltip
    // cannot show later.
    if (linesAdded == 0 && linesRemoved == 0) {
      stats.isVisible = false
      stats.clear()
      stats.toolTipText = null
      return
    }

    // Zero sides are left out: 3 added and 0 removed gives "+3"; 3 and 2 give "+3 -2", with a
    // space only when both are present.
    stats.setColoredText {
      if (linesAdded > 0) {
        append("+$linesAdded", ADDED_LINES_FOREGROUND)
      }
      if (linesAdded > 0 && linesRemoved > 0) {
        append(" ")
      }
      if (linesRemoved > 0) {
        append("-$linesRemoved", REMOVED_LINES_FOREGROUND)
      }
    }
    stats.setToolTipText(withFullDiffTooltip(prefix = null, availability))
    // The hand cursor is shown only when the full diff is available; pending or unavailable states
    // get the default cursor.
    stats.cursor = if (availability == ThreadGuiFullDiffAvailability.AVAILABLE) {
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    }
    else {
      Cursor.getDefaultCursor()
    }
    stats.isVisible = true
  }

  /**
   * Joins the non-null prefix and availability message with an em dash and returns null when both
   * are absent. With the null prefix used here, AVAILABLE yields no tooltip.
   */
  private fun withFullDiffTooltip(prefix: String?, availability: ThreadGuiFullDiffAvailability): HtmlChunk? {
    val status = when (availability) {
      ThreadGuiFullDiffAvailability.AVAILABLE -> null
      ThreadGuiFullDiffAvailability.UNAVAILABLE -> ThreadGuiBundle.message("thread.gui.edit.full.diff.unavailable")
      ThreadGuiFullDiffAvailability.PENDING -> ThreadGuiBundle.message("thread.gui.edit.full.diff.pending")
    }
    val parts = listOfNotNull(prefix, status)
    if (parts.isEmpty()) return null
    return HtmlChunk.text(parts.joinToString(" — "))
  }

  private companion object {
    /**
     * Theme-named colors; the fallback uses the same value for light and dark themes.
     */
    val ADDED_LINES_FOREGROUND: JBColor = JBColor.namedColor("Label.successForeground", JBColor(0x6DB083, 0x6DB083))
    val REMOVED_LINES_FOREGROUND: JBColor = JBColor.namedColor("Label.errorForeground", JBColor(0xF57E84, 0xF57E84))
  }
}
