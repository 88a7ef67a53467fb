/*
 * Builds a Swing card that lists changed files under a header with a title, an optional source →
 * target branch direction, an undo action and a review button. render stores each state snapshot,
 * and the review button, the undo action and the file links read their callbacks from that latest
 * snapshot when used. Layout is rebuilt only when a derived key changes: Chrome drives the header
 * structure, RowPlaces drives how rows are arranged, and FileLook drives each file row. The header
 * sits either directly in the content or on top of a filled overlay, depending on filledHeader.
 * File rows are pooled and reused across renders.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.core.createTypingDotsIcon
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.components.FileActionLink
import com.intellij.air.frontend.session.view.gui.ui.components.HoverFillActionButton
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableColoredLabel
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.messages.ExpandableContentPanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.BackgroundRoundedPanel
import com.intellij.ui.components.panels.ListLayout
import com.intellij.util.ui.JBEmptyBorder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.OverlayLayout
import javax.swing.SwingConstants

/** Builds and updates a file-changes card from state, without deciding where it is placed. */
internal class FileChangesCard {
  /**
   * Outer panel. The ExpandableContentPanel is added to it in init, and CardPanel reports a zero
   * minimum width at the preferred height.
   */
  val component: JComponent = CardPanel()

  /**
   * Latest rendered state. It is null before the first render, so a click or an undo before then
   * does nothing.
   */
  private var state: FileChangesCardState? = null
  private val titleIcon = JBLabel()
  private val titleLabel = HeaderLabel().apply {
    foreground = UIUtil.getLabelForeground()
  }
  private val sourceBranch = branchLabel()
  private val targetBranch = branchLabel()
  /**
   * Source label, arrow and target label. They are shown only when installChrome places this panel
   * inside centeredDirection.
   */
  private val direction = OpaquePanel(ListLayout.horizontal(BRANCH_GAP)).apply {
    add(sourceBranch)
    add(JBLabel(RIGHT_ARROW).apply {
      foreground = ThreadGuiColors.secondaryForeground
    })
    add(targetBranch)
  }
  /**
   * Hidden until installChrome sees a target branch. There, glue on both sides centers the
   * direction panel in the header's center slot.
   */
  private val centeredDirection = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isVisible = false
  }
  private val reviewButton = HoverFillActionButton(HEADER_ACTION_HEIGHT).apply {
    text = ThreadGuiBundle.message("turn.file.changes.review")
    icon = AllIcons.Actions.Diff
    border = JBUI.Borders.empty(0, 8)
    accessibleContext.accessibleName = ThreadGuiBundle.message("turn.file.changes.review.accessible.name")
    isVisible = false
    // The callback is read at click time, so a later render that swaps or removes review needs no
    // new listener.
    addActionListener { state?.review?.invoke() }
  }
  /**
   * Holds only UndoAction, whose update shows it just while the current state has an undo
   * callback.
   */
  private val actions = MessageActionsBlock(
    component,
    actionGroup = DefaultActionGroup(UndoAction()),
  ).apply {
    accessibleContext.accessibleName = ThreadGuiBundle.message("turn.file.changes.actions.accessible.name")
  }
  private val summary = JBLabel().apply {
    alignmentX = Component.LEFT_ALIGNMENT
    isVisible = false
  }
  /**
   * Used only with a filled header. In the unfilled layout, renderRows adds summary straight to
   * rows instead.
   */
  private val summaryRow = OpaquePanel(BorderLayout()).apply {
    add(summary, BorderLayout.LINE_START)
  }
  private val titleRow = OpaquePanel(ListLayout.horizontal(TITLE_GAP)).apply {
    add(titleIcon)
    add(titleLabel)
  }
  private val actionsPanel = OpaquePanel(ListLayout.horizontal(HEADER_ACTIONS_GAP)).apply {
    add(actions)
    add(reviewButton)
  }
  private val header = OpaquePanel(BorderLayout(JBUI.scale(HEADER_ACTIONS_GAP), 0))
  /**
   * OverlayLayout paints index 0 on top, so header lies over a square fill inset 4 px from the top
   * and over a rounded fill. The square fill covers the rounded panel's lower corners, leaving
   * only its top corners rounded.
   */
  private val filledHeader = OpaquePanel().apply {
    layout = OverlayLayout(this)
    add(header)
    add(
      OpaquePanel(BorderLayout()).apply {
        border = JBUI.Borders.emptyTop(4)
        add(OpaquePanel().apply {
          isOpaque = true
          background = ThreadGuiColors.promptDockBackground
        }, BorderLayout.CENTER)
      }
    )
    add(
      BackgroundRoundedPanel(JBUI.scale(FILLED_HEADER_ARC)).apply {
        background = ThreadGuiColors.promptDockBackground
      }
    )
  }
  /**
   * Holds the optional summary followed by the attached file rows, in that order. It is rebuilt by
   * renderRows.
   */
  private val rows = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
  }
  /**
   * Pool of row views. It only grows, and surplus rows stay detached.
   */
  private val fileRows = ArrayList<FileRow>()
  /**
   * These first children are replaced by installHeader on the first render, because renderedChrome
   * starts out null.
   */
  private val content = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    border = JBUI.Borders.empty(CONTENT_VERTICAL_PADDING, 0)
    add(header)
    add(rows)
  }
  private val expandableContent: ExpandableContentPanel = ExpandableContentPanel(content, 1).apply {
    border = RoundBorder()
  }
  /**
   * Keys of the last installed layout. Null forces the first render to install both.
   */
  private var renderedChrome: Chrome? = null
  private var renderedPlaces: RowPlaces? = null

  init {
    component.add(expandableContent, BorderLayout.CENTER)
  }

  fun render(newState: FileChangesCardState) {
    val old = state
    state = newState

    // Review needs a callback and something to review. For example, review set with no files and
    // showSummary false gives review = false, so the button stays hidden.
    val chrome = Chrome(
      filled = newState.filledHeader,
      hasDirection = newState.targetBranch != null,
      undo = newState.undo != null,
      review = newState.review != null && (newState.files.isNotEmpty() || newState.showSummary)
    )
    // installChrome removes and re-adds header children, so it runs only when this key changes.
    if (chrome != renderedChrome) {
      renderedChrome = chrome
      installChrome(chrome)
    }

    // On the first render old is null, so the comparison differs from the new title and the text
    // is set. Title "Edited" with detail "2 files" reads "Edited · 2 files", with the separator
    // and the detail in the secondary color.
    if (old?.title != newState.title || old?.detail != newState.detail) {
      titleLabel.setColoredText {
        append(newState.title)
        newState.detail?.let {
          append(HEADER_SEPARATOR, ThreadGuiColors.secondaryForeground)
          append(it, ThreadGuiColors.secondaryForeground)
        }
      }
    }

    titleIcon.icon = newState.titleIcon
    titleIcon.isVisible = newState.titleIcon != null
    reviewButton.icon = newState.reviewIcon ?: AllIcons.Actions.Diff

    // Without a target branch the labels are left untouched, because installChrome has hidden the
    // whole direction panel.
    if (chrome.hasDirection) {
      // With no source branch, only the arrow and the target remain.
      sourceBranch.isVisible = newState.sourceBranch != null
      sourceBranch.text = newState.sourceBranch
      targetBranch.text = newState.targetBranch
      sourceBranch.toolTipText = newState.sourceBranch
      targetBranch.toolTipText = newState.targetBranchFullText ?: newState.targetBranch
    }

    summary.isVisible = newState.showSummary
    // Falls back to the bundle message with the file count. Null when hidden, so the accessible
    // name below skips it.
    summary.text = if (newState.showSummary) {
      newState.summary ?: ThreadGuiBundle.message("turn.file.changes.title", newState.files.size)
    } else null
    renderRows(newState)
    component.toolTipText = newState.tooltip
    // Parts are joined with ". ". Title "Changes", source "dev", target "main" and summary "2
    // files" give "Changes. dev → main. 2 files". A null source gives " → main", which trimStart
    // turns into "→ main".
    component.accessibleContext.accessibleName = buildList {
      add(newState.title)
      newState.detail?.let(::add)
      if (chrome.hasDirection) {
        add("${newState.sourceBranch ?: ""} $RIGHT_ARROW ${newState.targetBranchFullText ?: newState.targetBranch}".trimStart())
      }
      summary.text?.let(::add)
    }.joinToString(". ")

    // Runs on every render, since label texts and visibility may have changed even when no layout
    // key did.
    expandableContent.refresh()
    component.revalidate()
    component.repaint()
  }

  /**
   * Every visible row renders each time, and FileRow.render itself skips unchanged looks. rows is
   * rebuilt only when RowPlaces changes. Going from 3 files to 3 different files updates the rows
   * in place, with no removeAll.
   */
  private fun renderRows(newState: FileChangesCardState) {
    val newRows = newState.files
    while (fileRows.size < newRows.size) fileRows.add(FileRow())
    newRows.forEachIndexed { index, row -> fileRows[index].render(row) }
    val places = RowPlaces(newState.showSummary, newState.filledHeader, newRows.size)
    if (places == renderedPlaces) return

    renderedPlaces = places
    rows.removeAll()
    if (newState.showSummary) {
      if (newState.filledHeader) {
        // A Swing component has one parent, and the unfilled branch below moves summary into rows.
        // So it is put back into summaryRow before that row is reused.
        if (summary.parent !== summaryRow) summaryRow.add(summary, BorderLayout.LINE_START)
        rows.add(summaryRow)
      }
      else rows.add(summary)
    }
    // Only the first newRows.size pooled rows are attached.
    repeat(newRows.size) { rows.add(fileRows[it].component) }
  }

  /**
   * Rebuilds the header structure for a Chrome key. The title takes LINE_START when the centered
   * direction needs CENTER, and otherwise takes CENTER itself. The actions always go at the
   * trailing edge.
   */
  private fun installChrome(chrome: Chrome) {
    centeredDirection.isVisible = chrome.hasDirection
    direction.border = headerContentBorder(chrome.filled)
    header.removeAll()
    header.add(titleRow, if (chrome.hasDirection) BorderLayout.LINE_START else BorderLayout.CENTER)
    if (chrome.hasDirection) {
      centeredDirection.removeAll()
      centeredDirection.add(Box.createHorizontalGlue())
      centeredDirection.add(direction)
      centeredDirection.add(Box.createHorizontalGlue())
      header.add(centeredDirection, BorderLayout.CENTER)
    }
    header.add(actionsPanel, BorderLayout.AFTER_LINE_ENDS)

    actions.isVisible = chrome.undo
    if (chrome.undo) actions.updateActionsAsync()
    reviewButton.isVisible = chrome.review

    // Must follow the visibility changes above, because titleRowBorder reads actions and
    // reviewButton visibility in the unfilled case.
    titleRow.border = titleRowBorder(chrome.filled)
    summary.border = if (chrome.filled) JBUI.Borders.empty(2, 0, 6, 0) else JBUI.Borders.empty(2, 0)
    // Filled mode pads the rows 6/7/7/7 inside the card. Unfilled mode adds only 2 px on top.
    rows.border = if (chrome.filled) JBUI.Borders.empty(6, 7, 7, 7) else JBUI.Borders.emptyTop(2)
    installHeader(chrome.filled)
  }

  /**
   * content.removeAll detaches whichever header holder is current, then rows is re-added last.
   * Filled mode draws a bottom divider under the header and gives the card a 1 px inset border.
   */
  private fun installHeader(filled: Boolean) {
    content.removeAll()
    if (filled) {
      // The unfilled branch adds header directly to content, which pulls it out of filledHeader.
      // It is reinserted at index 0 so it stays painted above the fills.
      if (header.parent !== filledHeader) filledHeader.add(header, 0)
      header.border = JBUI.Borders.compound(
        JBUI.Borders.customLine(RoundBorder.borderColor, 0, 0, 1, 0),
        JBUI.Borders.empty(6, 7),
      )
      content.border = JBUI.Borders.empty()
      content.add(filledHeader)
      expandableContent.border = RoundBorder(insets = JBUI.insets(1))
    }
    else {
      header.border = JBUI.Borders.empty()
      content.border = JBUI.Borders.empty(3, 0)
      content.add(header)
      expandableContent.border = RoundBorder()
    }
    content.add(rows)
  }

  private fun branchLabel(): JBLabel = BranchLabel().apply {
    icon = ThreadGuiColors.secondaryIcon(AllIcons.Vcs.BranchNode)
    horizontalTextPosition = SwingConstants.TRAILING
    foreground = ThreadGuiColors.secondaryForeground
  }

  /**
   * Lookup is by file name only. An unknown type, or a type without an icon, gets the generic
   * icon.
   */
  private fun fileTypeIcon(fileName: String): Icon {
    val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
    return if (fileType === FileTypes.UNKNOWN) AllIcons.FileTypes.Any_type
    else fileType.icon ?: AllIcons.FileTypes.Any_type
  }

  private fun headerContentBorder(filled: Boolean): JBEmptyBorder =
    if (filled) JBUI.Borders.emptyTop(1)
    else JBUI.Borders.empty()

  /**
   * Filled headers reuse the 1 px top offset of the direction panel. Unfilled headers with a
   * visible action or review button get a HEADER_TITLE_BASELINE_INSET top inset.
   */
  private fun titleRowBorder(filled: Boolean): JBEmptyBorder =
    when {
      filled -> headerContentBorder(filled = true)
      actions.isVisible || reviewButton.isVisible -> JBUI.Borders.emptyTop(HEADER_TITLE_BASELINE_INSET)
      else -> JBUI.Borders.empty()
    }

  /**
   * A zero minimum width at the preferred height lets the card shrink horizontally without
   * collapsing vertically.
   */
  private class CardPanel : OpaquePanel(BorderLayout()) {
    override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
  }

  /** Reports a zero minimum width so the title can shrink horizontally. */
  private class HeaderLabel : SelectableColoredLabel() {
    override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
  }

  /** Reports a zero minimum width so the branch name can shrink horizontally. */
  private class BranchLabel : JBLabel() {
    override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
  }

  /**
   * Reads state on each call. update disables and hides the action whenever the current state has
   * no undo callback, and it runs on the background update thread.
   */
  private inner class UndoAction : DumbAwareAction(
    ThreadGuiBundle.message("turn.file.changes.undo"),
    ThreadGuiBundle.message("turn.file.changes.undo"),
    AllIcons.Actions.Rollback,
  ) {
    override fun actionPerformed(e: AnActionEvent) {
      state?.undo?.invoke()
    }

    override fun update(e: AnActionEvent) {
      e.presentation.setEnabledAndVisible(state?.undo != null)
    }

    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
  }

  /**
   * One reusable file row. file is replaced on each render, so the link's diff entry and click
   * handler always act on the latest file.
   */
  inner class FileRow {
    private val icon = JBLabel()
    private val link = FileActionLink(
      object : ChatDiffEntry {
        // Re-evaluated on each access, so it follows the current file's showDiff.
        override val canShowDiff: Boolean get() = file?.showDiff != null

        override fun showDiff(openFile: () -> Unit) {
          file?.showDiff?.invoke()
        }
      },
      ThreadGuiColors.secondaryForeground,
      openEditors = false,
    ) { file?.open?.invoke() }
    private val stats = SelectableColoredLabel().apply { isVisible = false }
    /**
     * Created lazily the first time they are needed, then only toggled visible or hidden.
     */
    private var pending: JBLabel? = null
    private var deleted: SelectableColoredLabel? = null
    private var look: FileLook? = null
    var file: FileChangesCardFile? = null
    /**
     * Caps the height at the preferred size so the vertical BoxLayout in rows does not stretch a
     * row, while the width stays unbounded.
     */
    val component: JComponent = object : OpaquePanel(ListLayout.horizontal(FILE_NAME_GAP)) {
      override fun getMaximumSize(): Dimension = Dimension(Int.MAX_VALUE, preferredSize.height)
    }.apply {
      border = JBUI.Borders.empty(ROW_VERTICAL_PADDING, 0)
      add(icon)
      add(link)
      add(stats)
    }

    /**
     * file is set before the look check, so callbacks stay current even when the early return
     * skips all visual updates.
     */
    fun render(newFile: FileChangesCardFile) {
      file = newFile
      val newLook = FileLook(
        name = newFile.name,
        path = newFile.path,
        linesAdded = newFile.linesAdded,
        linesRemoved = newFile.linesRemoved,
        linesPending = newFile.linesPending,
        deleted = newFile.deleted,
        enabled = newFile.open != null || newFile.showDiff != null,
      )
      // FileLook holds only whether a callback exists, so new callback instances alone do not
      // redraw the row.
      if (newLook == look) return

      look = newLook
      icon.icon = fileTypeIcon(newLook.name)
      link.setText(newLook.name)
      link.setPath(newLook.path)
      link.setStrikethrough(newLook.deleted)
      link.isEnabled = newLook.enabled
      showPending(newLook.linesPending)
      // Missing counts count as zero.
      val added = newLook.linesAdded ?: 0
      val removed = newLook.linesRemoved ?: 0
      // Hidden while counting is pending or both counts are zero. 5 added and 0 removed shows
      // "+5"; 3 added and 2 removed shows "+3 -2".
      stats.isVisible = !newLook.linesPending && (added > 0 || removed > 0)
      if (stats.isVisible) {
        stats.setColoredText {
          if (added > 0) append("+$added", ADDED_LINES_FOREGROUND)
          if (added > 0 && removed > 0) append(" ")
          if (removed > 0) append("-$removed", REMOVED_LINES_FOREGROUND)
        }
      }
      showDeleted(newLook.deleted)
    }

    private fun showDeleted(isDeleted: Boolean) {
      // Creates nothing for a file that is not deleted. Once created, the label is appended at the
      // end of the row and then only toggled.
      val label = deleted ?: if (!isDeleted) return else SelectableColoredLabel().also {
        it.setColoredText { append(ThreadGuiBundle.message("turn.file.changes.deleted"), REMOVED_LINES_FOREGROUND) }
        deleted = it
        component.add(it)
      }
      label.isVisible = isDeleted
    }

    private fun showPending(counting: Boolean) {
      // Inserted at index 2, right after the icon and link, which puts it before stats whether or
      // not a deleted label already exists.
      val label = pending ?: if (!counting) return else JBLabel(createTypingDotsIcon()).also {
        it.accessibleContext.accessibleName = ThreadGuiBundle.message("turn.file.changes.counting.lines")
        pending = it
        component.add(it, PENDING_PLACE)
      }
      label.isVisible = counting
    }
  }

  /**
   * Equality on these flags decides whether installChrome runs.
   */
  private data class Chrome(
    val filled: Boolean,
    val hasDirection: Boolean,
    val undo: Boolean,
    val review: Boolean,
  )

  /**
   * Equality decides whether renderRows rebuilds rows.
   */
  private data class RowPlaces(
    val summary: Boolean,
    val filledSummary: Boolean,
    val files: Int,
  )

  /**
   * Equality lets FileRow.render skip redrawing an unchanged row.
   */
  private data class FileLook(
    val name: String,
    val path: String?,
    val linesAdded: Int?,
    val linesRemoved: Int?,
    val linesPending: Boolean,
    val deleted: Boolean,
    val enabled: Boolean,
  )

  /**
   * Sizes are unscaled pixel values. Those passed through JBUI.scale or JBUI.Borders are scaled
   * for the display.
   */
  private companion object {
    private const val HEADER_SEPARATOR = " · "
    private const val RIGHT_ARROW = "→"
    private const val CONTENT_VERTICAL_PADDING = 3
    private const val HEADER_ACTIONS_GAP = 4
    private const val HEADER_ACTION_HEIGHT = 24
    private const val HEADER_TITLE_BASELINE_INSET = 2
    private const val HEADER_ROWS_GAP = 2
    private const val FILLED_HEADER_ROWS_GAP = 6
    private const val FILLED_HEADER_CONTENT_OFFSET = 1
    private const val SUMMARY_ROWS_GAP = 2
    private const val FILLED_HEADER_ARC = 8
    private const val FILLED_HEADER_VERTICAL_PADDING = 6
    private const val FILLED_CONTENT_HORIZONTAL_PADDING = 7
    private const val FILLED_CONTENT_BOTTOM_PADDING = 7
    private const val FILLED_SUMMARY_ROWS_GAP = 6
    private const val FILE_NAME_GAP = 6
    private const val PENDING_PLACE = 2
    private const val ROW_VERTICAL_PADDING = 4
    private const val TITLE_GAP = 6
    private const val BRANCH_GAP = 8
    /**
     * Uses the named theme colors, falling back to a color that is the same in light and dark
     * themes.
     */
    private val ADDED_LINES_FOREGROUND = JBColor.namedColor("Label.successForeground", JBColor(0x6DB083, 0x6DB083))
    private val REMOVED_LINES_FOREGROUND = JBColor.namedColor("Label.errorForeground", JBColor(0xF57E84, 0xF57E84))
  }
}
