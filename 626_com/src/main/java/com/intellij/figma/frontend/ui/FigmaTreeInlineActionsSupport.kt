/*
 * Shows a row's action buttons at its right edge when the row is hovered, or when it is selected
 * in a focused tree, and runs the action whose button is clicked. install swaps in a wrapping
 * renderer and adds mouse and click listeners. Mouse moves are hit-tested into a row and a button
 * index, kept in hoveredRow and activeButtonIndex. The renderer reads that state to lay out the
 * buttons, and the click listener reads it to pick the action and the node, so hit-test and layout
 * geometry must stay in step.
 */
package com.intellij.figma.frontend.ui

import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.IconLoader
import com.intellij.ui.ClickListener
import com.intellij.ui.ComponentUtil
import com.intellij.ui.SeparatorComponent
import com.intellij.ui.SeparatorOrientation
import com.intellij.ui.popup.list.buttonWidth
import com.intellij.ui.popup.list.createExtraButton
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Cursor
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.tree.TreeCellRenderer

/**
 * Manages per-row inline action buttons in the figma layers tree.
 *
 * Buttons appear on hover at the right edge of each row.
 */
internal class FigmaTreeInlineActionsSupport(
    private val tree: Tree,
    private val baseRenderer: TreeCellRenderer,
    private val actions: List<TreeNodeAction>,
) {
    /**
     * -1 when no Figma row is under the pointer; shared by the renderer and the click listener.
     */
    private var hoveredRow: Int = -1
    /**
     * Index into actions, where 0 is the leftmost button; -1 when the pointer is on no button.
     */
    private var activeButtonIndex: Int = -1

    companion object {
        /**
         * Unscaled. The renderer uses it as a border and the hit test subtracts it, so the two
         * agree on where the buttons sit.
         */
        private const val BUTTON_RIGHT_MARGIN = 12
        /**
         * Holds the hovered row as an Int, or is cleared to null when no row is hovered.
         */
        const val HOVERED_ROW_KEY = "FigmaHoveredRow"

        private fun createButtonsSeparator(): SeparatorComponent =
            SeparatorComponent(JBUI.CurrentTheme.List.buttonSeparatorColor(), SeparatorOrientation.VERTICAL).apply {
                hGap = 1
                vGap = JBUI.CurrentTheme.List.buttonSeparatorInset()
            }

    }

    /**
     * One listener instance gets both motion and exit events. Nothing is shown until this runs.
     */
    fun install() {
        tree.cellRenderer = WrappingRenderer()
        MyMouseListener().also {
            tree.addMouseMotionListener(it)
            tree.addMouseListener(it)
        }
        MyClickListener().installOn(tree)
    }

    private inner class MyMouseListener : MouseAdapter() {
        override fun mouseMoved(e: MouseEvent) {
            val (newRow, newIndex) = computeHoverTarget(e.x, e.y)
            updateHoverState(newRow, newIndex)
        }

        override fun mouseExited(e: MouseEvent) {
            // Leaving the tree clears the hover, so no highlight or hand cursor lingers.
            updateHoverState(-1, -1)
        }
    }

    /**
     * Returns -1 to -1 off any row or on a non-Figma node. The pointer can be on a row (row >= 0)
     * with index -1 when it is left of the buttons.
     */
    private fun computeHoverTarget(x: Int, y: Int): Pair<Int, Int> {
        val row = tree.getClosestRowForLocation(x, y)
        if (row < 0) return -1 to -1
        val rowBounds = tree.getRowBounds(row) ?: return -1 to -1
        // getClosestRowForLocation returns the nearest row even below the last one, so the row's
        // real bounds are checked.
        if (y < rowBounds.y || y >= rowBounds.y + rowBounds.height) return -1 to -1

        if (tree.getPathForRow(row)?.lastPathComponent !is FigmaNodeTreeNode) return -1 to -1

        // For example, a visible rect at x 0 with width 300, no overlay scroll bar and scale 1
        // gives 288. A pointer at x 270 is then 18 from the right.
        val visibleRight = tree.visibleRect.x + tree.visibleRect.width - getTransparentScrollbarWidth() - JBUI.scale(BUTTON_RIGHT_MARGIN)
        val index = calcButtonIndex(visibleRight - x)
        return row to index
    }

    private fun updateHoverState(row: Int, buttonIndex: Int) {
        // Skips the repaint when the pointer moves within the same button.
        if (hoveredRow == row && activeButtonIndex == buttonIndex) return
        hoveredRow = row
        activeButtonIndex = buttonIndex
        tree.putClientProperty(HOVERED_ROW_KEY, if (row >= 0) row else null)
        // Turned off while any row is hovered and back on when none is.
        tree.expandableItemsHandler.isEnabled = row < 0

        // With no active button, enabled is false, the tooltip is null and the cursor is the
        // default.
        val enabled = actions.getOrNull(activeButtonIndex)?.isEnabled?.invoke() ?: false
        val tooltip = actions.getOrNull(activeButtonIndex)?.let { action ->
            inlineActionTooltip(action.tooltip, enabled, action.disabledTitle, action.disabledDescription)
        }
        tree.setToolTipText(tooltip)
        tree.cursor = if (enabled) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) else Cursor.getDefaultCursor()

        tree.repaint()
    }

    /**
     * Counts whole button widths from the right. With width 24 and 3 actions, a distance of 18
     * gives index 2, 50 gives 0 and 72 gives -1. The separator's width is not counted.
     */
    private fun calcButtonIndex(distanceFromRight: Int): Int {
        val bw = buttonWidth()
        if (distanceFromRight < 0) return -1
        val buttonsToRight = distanceFromRight / bw
        return if (buttonsToRight < actions.size) actions.size - buttonsToRight - 1 else -1
    }

    /**
     * Only a visible, non-opaque scroll bar is subtracted; otherwise the result is 0.
     */
    private fun getTransparentScrollbarWidth(): Int {
        val scrollPane = ComponentUtil.getScrollPane(tree)
        return if (scrollPane?.verticalScrollBar?.isVisible == true && scrollPane.verticalScrollBar?.isOpaque == false)
            UIUtil.getScrollBarWidth() else 0
    }

    /**
     * One panel is reused for every row, so its children are rebuilt on each call.
     */
    private inner class WrappingRenderer : JPanel(GridBagLayout()), TreeCellRenderer {
        init {
            isOpaque = false
            border = JBUI.Borders.emptyRight(BUTTON_RIGHT_MARGIN)
        }

        override fun getTreeCellRendererComponent(
            tree: JTree, value: Any?, selected: Boolean, expanded: Boolean,
            leaf: Boolean, row: Int, hasFocus: Boolean,
        ): Component {
            val innerComponent = baseRenderer.getTreeCellRendererComponent(
                tree, value, selected, expanded, leaf, row, hasFocus,
            )

            // Non-Figma nodes get the base component unwrapped, matching the hit test that ignores
            // them.
            if (value !is FigmaNodeTreeNode) return innerComponent

            val showButtons = row == hoveredRow || (selected && tree.hasFocus())

            // Without this, components from earlier rows would pile up in the reused panel.
            removeAll()

            val gbc = GridBagConstraints()
            gbc.fill = GridBagConstraints.BOTH
            gbc.weightx = 1.0
            gbc.weighty = 1.0
            gbc.gridx = 0
            // Column 0 takes all spare width, which pushes the buttons to the right edge.
            add(innerComponent, gbc)

            gbc.weightx = 0.0

            if (showButtons) {
                gbc.fill = GridBagConstraints.VERTICAL
                gbc.gridx = 1
                add(createButtonsSeparator(), gbc)

                gbc.fill = GridBagConstraints.BOTH
                for ((i, action) in actions.withIndex()) {
                    // Columns 2 + i keep actions in list order, left to right, matching
                    // calcButtonIndex.
                    gbc.gridx = 2 + i
                    val isEnabled = action.isEnabled()
                    val icon = if (isEnabled) action.icon else IconLoader.getDisabledIcon(action.icon)
                    // A focused, selected row that isn't hovered shows its buttons, but none
                    // highlighted.
                    val button = createExtraButton(icon, isEnabled && i == activeButtonIndex && row == hoveredRow)
                    add(button, gbc)
                }
            }

            return this
        }
    }

    /**
     * Returns true if the event was consumed (click on an inline button).
     */
    private inner class MyClickListener : ClickListener() {
        override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
            if (activeButtonIndex >= 0 && hoveredRow >= 0) {
                val action = actions.getOrNull(activeButtonIndex) ?: return false
                // A disabled button still consumes the click.
                if (!action.isEnabled.invoke()) return true
                // The node is resolved from hoveredRow when the click happens. If it is gone, the
                // click is not consumed.
                val descriptor = (tree.getPathForRow(hoveredRow)?.lastPathComponent as? FigmaNodeTreeNode)?.descriptor ?: return false
                action.perform(descriptor)
                return true
            }
            return false
        }
    }

    /** Check if a mouse event is on an inline action button. */
    internal fun isOnInlineActionButton(e: MouseEvent): Boolean {
        // Hit-tests from the event itself, not the stored hover state.
        val (_, index) = computeHoverTarget(e.x, e.y)
        return index >= 0
    }
}
