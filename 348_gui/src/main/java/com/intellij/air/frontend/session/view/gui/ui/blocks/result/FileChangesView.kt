/*
 * Builds a Swing card that lists changed files under a header. The header shows a title, an
 * optional detail, an optional source → target branch pair, an undo action and a review button;
 * each file row shows a type icon, a clickable name and added/removed line counts. The widgets are
 * created once as fields. Each render call stores the given FileChangesViewState in `state` and
 * rebuilds the header layout and file rows from it. The review button and undo action read `state`
 * only when triggered, so they act on the most recently rendered state. installHeader switches
 * between a plain header and a "filled" header laid over a rounded background, moving the same
 * header panel between parents.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ui.components.FileActionLink
import com.intellij.air.frontend.session.view.gui.ui.components.FixedHeightHoverFillActionButton
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableColoredLabel
import com.intellij.air.frontend.session.view.gui.ui.components.actions.MessageActionsBlock
import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatDiffEntry
import com.intellij.air.frontend.session.view.gui.ui.messages.ExpandableContentPanel
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle.message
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
import java.awt.GridBagLayout

import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.OverlayLayout
import javax.swing.SwingConstants

internal class FileChangesView {

    /**
     * Most recent state passed to render. It is null before the first render, and until then the
     * review button and undo action do nothing.
     */
    private var state: FileChangesViewState? = null

    private val titleIcon = JBLabel()
    private val titleLabel = HeaderLabel().apply {
        foreground = UIUtil.getLabelForeground()
    }
    private val sourceBranch = branchLabel()
    private val targetBranch = branchLabel()
    private val direction = OpaquePanel(ListLayout.horizontal(BRANCH_GAP)).apply {
        add(sourceBranch)
        add(JBLabel(RIGHT_ARROW).apply { foreground = ThreadGuiColors.secondaryForeground })
        add(targetBranch)
    }
    /**
     * A GridBagLayout with one child and default constraints centers the branch pair in whatever
     * space BorderLayout.CENTER gives it. It stays hidden until render sees both branch names.
     */
    private val centeredDirection = OpaquePanel(GridBagLayout()).apply {
        add(direction)
        isVisible = false
    }
    private val reviewButton = FixedHeightHoverFillActionButton(HEADER_ACTION_HEIGHT).apply {
        text = message("turn.file.changes.review")
        icon = AllIcons.Actions.Diff
        border = JBUI.Borders.empty(0, 8)
        accessibleContext.accessibleName = message("turn.file.changes.review.accessible.name")
        isVisible = false
        // Passes null to the review callback and reads `state` at click time, not at construction.
        addActionListener {
            state?.review?.invoke(null)
        }
    }

    /**
     * Outer panel returned to callers. It must be initialized before `actions`, which receives it
     * as messageComp.
     */
    val component: JComponent = OpaquePanel(BorderLayout())
    /**
     * The only extra action is UndoAction. render shows this block only when the state has an undo
     * callback.
     */
    private val actions = MessageActionsBlock(
        messageComp = component,
        extraActions = DefaultActionGroup(UndoAction()),
    ).apply {
        accessibleContext.accessibleName = message("turn.file.changes.actions.accessible.name")
    }

    private val summary = JBLabel().apply {
        alignmentX = Component.LEFT_ALIGNMENT
        isVisible = false
    }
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
    private val header = OpaquePanel(BorderLayout())

    // Header stacked over a rounded background whose lower part is squared off by a filled panel
    private val filledHeader = OpaquePanel().apply {
        // Swing paints index 0 on top, so the order below puts header above the square filler, and
        // the filler above the rounded panel.
        layout = OverlayLayout(this)
        add(header)
        add(OpaquePanel(BorderLayout()).apply {
            border = JBUI.Borders.emptyTop(4)
            add(OpaquePanel().apply {
                isOpaque = true
                background = ThreadGuiColors.promptDockBackground
            }, BorderLayout.CENTER)
        })
        add(BackgroundRoundedPanel(JBUI.scale(FILLED_HEADER_ARC)).apply {
            background = ThreadGuiColors.promptDockBackground
        })
    }
    private val rows = OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
    }
    private val content = OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        border = JBUI.Borders.empty(CONTENT_VERTICAL_PADDING, 0)
        // Adding header here takes it out of filledHeader, since a component has one parent. This
        // is why installHeader checks header.parent before re-adding it.
        add(header)
        add(rows)
    }
    /**
     * render calls refresh() after replacing rows so this panel picks up the new content.
     */
    private val expandableContent = ExpandableContentPanel(content, defaultExpandedLines = 1).apply {
        border = RoundBorder()
    }

    init {
        component.add(expandableContent, BorderLayout.CENTER)
    }

    fun render(newState: FileChangesViewState) {
        // Stored first, so the button and the undo action already see the new callbacks during the
        // updates below.
        state = newState

        titleIcon.icon = newState.titleIcon
        titleIcon.isVisible = newState.titleIcon != null
        titleLabel.setColoredText {
            append(newState.title)
            newState.detail?.let {
                append(HEADER_SEPARATOR, ThreadGuiColors.secondaryForeground)
                append(it, ThreadGuiColors.secondaryForeground)
            }
        }
        // Branches show only as a pair. With source "a" and target null, the direction panel is
        // hidden and the title takes the whole center.
        val hasBranches = newState.sourceBranch != null && newState.targetBranch != null
        centeredDirection.isVisible = hasBranches
        direction.border = headerContentBorder(newState.filledHeader)
        reviewButton.icon = newState.reviewIcon ?: AllIcons.Actions.Diff
        // Header children are re-added each time. Without branches, titleRow goes in CENTER to
        // take the spare width; with branches, it moves to LINE_START and the arrow pair is
        // centered.
        header.removeAll()
        header.add(titleRow, if (hasBranches) BorderLayout.LINE_START else BorderLayout.CENTER)
        if (hasBranches) {
            header.add(centeredDirection, BorderLayout.CENTER)
        }
        header.add(actionsPanel, BorderLayout.LINE_END)
        if (hasBranches) {
            sourceBranch.text = newState.sourceBranch
            targetBranch.text = newState.targetBranch
        }
        actions.isVisible = newState.undo != null
        if (newState.undo != null) {
            // Asks the block to re-run UndoAction.update, which reads the `state` stored above.
            actions.updateActionsAsync()
        }
        // With a review callback but no files and showSummary false, the button stays hidden
        // because there is nothing to review.
        reviewButton.isVisible = newState.review != null && (newState.files.isNotEmpty() || newState.showSummary)
        // titleRowBorder reads the visibility of actions and reviewButton, so it must run after
        // both are set above.
        titleRow.border = titleRowBorder(newState.filledHeader)
        summary.isVisible = newState.showSummary
        summary.text = if (newState.showSummary) {
            // The file count goes into the message. For example, three files give the message with
            // argument 3.
            message("turn.file.changes.title", newState.files.size)
        } else {
            null
        }
        // Rebuilds `content` before the borders below are set on summary and rows.
        installHeader(newState.filledHeader)
        summary.border = if (newState.filledHeader) {
            JBUI.Borders.empty(2, 0, FILLED_SUMMARY_ROWS_GAP, 0)
        } else {
            JBUI.Borders.empty(SUMMARY_ROWS_GAP, 0, SUMMARY_ROWS_GAP, 0)
        }
        rows.border = if (newState.filledHeader) {
            JBUI.Borders.empty(
                FILLED_HEADER_ROWS_GAP,
                FILLED_CONTENT_HORIZONTAL_PADDING,
                FILLED_CONTENT_BOTTOM_PADDING,
                FILLED_CONTENT_HORIZONTAL_PADDING,
            )
        } else {
            JBUI.Borders.emptyTop(HEADER_ROWS_GAP)
        }
        rows.removeAll()
        if (newState.showSummary) {
            if (newState.filledHeader) {
                // In plain mode summary is added straight to rows, which detaches it from
                // summaryRow, so it has to be moved back when filled mode returns.
                if (summary.parent != summaryRow) {
                    summaryRow.add(summary, BorderLayout.LINE_START)
                }
                rows.add(summaryRow)
            } else {
                rows.add(summary)
            }
        }
        // Rows are rebuilt on every render and the previous row components are dropped.
        newState.files.forEach { rows.add(createFileRow(it)) }

        component.toolTipText = newState.tooltip
        // Non-null parts are joined with ". ". Title "Changes", no detail, branches "a" and "b",
        // and no summary give "Changes. a → b".
        component.accessibleContext.accessibleName = listOfNotNull(
            newState.title,
            newState.detail,
            if (hasBranches) "${newState.sourceBranch} $RIGHT_ARROW ${newState.targetBranch}" else null,
            summary.text,
        ).joinToString(". ")
        // Children were replaced above, so layout and paint are requested explicitly.
        expandableContent.refresh()
        component.revalidate()
        component.repaint()
    }

    /**
     * Clears and refills `content` for one of two modes. Filled mode puts header at index 0 of the
     * overlay, adds a 1px bottom line under it and gives the rounded border 1px insets. Plain mode
     * puts header directly in content.
     */
    private fun installHeader(filled: Boolean) {
        content.removeAll()
        if (filled) {
            if (header.parent != filledHeader) {
                filledHeader.add(header, 0)
            }
            header.border = JBUI.Borders.compound(
                JBUI.Borders.customLine(RoundBorder.borderColor, 0, 0, 1, 0),
                JBUI.Borders.empty(
                    FILLED_HEADER_VERTICAL_PADDING,
                    FILLED_CONTENT_HORIZONTAL_PADDING,
                ),
            )
            content.border = JBUI.Borders.empty()
            content.add(filledHeader)
            expandableContent.border = RoundBorder(insets = JBUI.insets(1))
        } else {
            header.border = JBUI.Borders.empty()
            content.border = JBUI.Borders.empty(CONTENT_VERTICAL_PADDING, 0)
            content.add(header)
            expandableContent.border = RoundBorder()
        }
        content.add(rows)
    }

    private fun createFileRow(file: FileChangesViewFile): JComponent {
        return OpaquePanel(ListLayout.horizontal(FILE_NAME_GAP)).apply {
            border = JBUI.Borders.empty(ROW_VERTICAL_PADDING, 0)
            add(JBLabel(fileTypeIcon(file.name)))
            // Adapts the optional showDiff callback. canShowDiff is false when it is absent, and
            // showDiff then does nothing.
            val diffEntry = object : ChatDiffEntry {
                override val canShowDiff: Boolean
                    get() = file.showDiff != null

                override fun showDiff() {
                    file.showDiff?.invoke()
                }
            }
            add(
                FileActionLink(
                    diffEntry = diffEntry,
                    iconColor = ThreadGuiColors.secondaryForeground,
                    disposeContext = false,
                    defaultOpenAction = file.open ?: {},
                ).apply {
                    text = file.name
                    path = file.path
                    isEnabled = file.open != null || file.showDiff != null
                }
            )
            // A null or non-positive count counts as absent. Added 5 and removed 0 give "+5".
            // Added 3 and removed 2 give "+3 -2". Both null add no label.
            if ((file.linesAdded ?: 0) > 0 || (file.linesRemoved ?: 0) > 0) {
                add(SelectableColoredLabel().apply {
                    setColoredText {
                        if (file.linesAdded?.takeIf { it > 0 } != null) {
                            append("+${file.linesAdded}", ADDED_LINES_FOREGROUND)
                        }
                        if ((file.linesAdded ?: 0) > 0 && (file.linesRemoved ?: 0) > 0) {
                            append(" ")
                        }
                        if (file.linesRemoved?.takeIf { it > 0 } != null) {
                            append("-${file.linesRemoved}", REMOVED_LINES_FOREGROUND)
                        }
                    }
                })
            }
            // Caps height at the preferred height so the vertical BoxLayout in rows does not
            // stretch rows, while still letting them take the full width.
            maximumSize = Dimension(Int.MAX_VALUE, preferredSize.height)
        }
    }

    private fun branchLabel(): JBLabel {
        return JBLabel().apply {
            icon = ThreadGuiColors.secondaryIcon(AllIcons.Vcs.BranchNode)
            // LEADING places the branch name before the branch icon.
            horizontalTextPosition = SwingConstants.LEADING
            foreground = ThreadGuiColors.secondaryForeground
        }
    }

    private fun fileTypeIcon(fileName: String): Icon {
        // Unknown types and types without an icon both fall back to the generic file icon.
        val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
        return when (fileType) {
            FileTypes.UNKNOWN -> AllIcons.FileTypes.Any_type
            else -> fileType.icon ?: AllIcons.FileTypes.Any_type
        }
    }

    private fun headerContentBorder(filled: Boolean): JBEmptyBorder {
        return if (filled) {
            JBUI.Borders.emptyTop(FILLED_HEADER_CONTENT_OFFSET)
        } else {
            JBUI.Borders.empty()
        }
    }

    /**
     * Filled mode matches the 1px offset of the branch pair. Otherwise a 2px top inset is used
     * only while the header shows the undo block or the 24px review button.
     */
    private fun titleRowBorder(filled: Boolean): JBEmptyBorder {
        return when {
            filled -> headerContentBorder(filled = true)
            actions.isVisible || reviewButton.isVisible -> JBUI.Borders.emptyTop(HEADER_TITLE_BASELINE_INSET)
            else -> JBUI.Borders.empty()
        }
    }

    /**
     * Inner class so it can read the outer `state`. update hides the action whenever there is no
     * undo callback. The background update thread suits it, since update only reads that field.
     */
    private inner class UndoAction : DumbAwareAction(
        message("turn.file.changes.undo"),
        message("turn.file.changes.undo"),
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

    private class HeaderLabel : SelectableColoredLabel() {
        /**
         * Reports zero minimum width, keeping the preferred height, so layouts that honor minimum
         * sizes can shrink the title below its text width.
         */
        override fun getMinimumSize(): Dimension = Dimension(0, preferredSize.height)
    }

    /**
     * Sizes are in unscaled units. Those passed to JBUI borders or JBUI.scale are scaled for the
     * display.
     */
    private companion object {
        const val HEADER_SEPARATOR = " \u00B7 "
        const val RIGHT_ARROW = "\u2192"
        const val CONTENT_VERTICAL_PADDING = 3
        const val HEADER_ACTIONS_GAP = 4
        const val HEADER_ACTION_HEIGHT = 24
        const val HEADER_TITLE_BASELINE_INSET = 2
        const val HEADER_ROWS_GAP = 2
        const val FILLED_HEADER_ROWS_GAP = 6
        const val FILLED_HEADER_CONTENT_OFFSET = 1
        const val SUMMARY_ROWS_GAP = 2
        const val FILLED_HEADER_ARC = 8
        const val FILLED_HEADER_VERTICAL_PADDING = 6
        const val FILLED_CONTENT_HORIZONTAL_PADDING = 7
        const val FILLED_CONTENT_BOTTOM_PADDING = 7
        const val FILLED_SUMMARY_ROWS_GAP = 6
        const val FILE_NAME_GAP = 6
        const val ROW_VERTICAL_PADDING = 4
        const val TITLE_GAP = 6
        const val BRANCH_GAP = 8
        /**
         * Theme-named colors, with fixed fallbacks that use the same value in light and dark
         * themes.
         */
        val ADDED_LINES_FOREGROUND = JBColor.namedColor("Label.successForeground", JBColor(0x6DB083, 0x6DB083))
        val REMOVED_LINES_FOREGROUND = JBColor.namedColor("Label.errorForeground", JBColor(0xF57E84, 0xF57E84))
    }
}
