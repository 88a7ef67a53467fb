/*
 * Computes the pixel geometry of thread-tree rows: row height, button sizes, hover-action
 * positions, backdrop rectangles, and the horizontal split between the title and the status chip.
 * Every size starts as a fixed unscaled constant and goes through JBUI scaling, so each result
 * follows the IDE scale factor. configureThreadTreeRenderingProperties prepares the tree.
 * computeThreadTreeThreadTrailingPaint then takes the padding from
 * threadTreeRowActionRightPadding, adds the tree's selection inset, and passes both to
 * computeThreadTreeThreadHorizontalLayout. The functions keep no state of their own.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.render.RenderingHelper
import com.intellij.ui.tree.ui.PlainSelectionTree
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI

import java.awt.Dimension
import java.awt.FontMetrics
import java.awt.Rectangle

import javax.swing.JTree

private const val SESSION_TREE_ACTION_SLOT_SIZE = 18

private const val SESSION_TREE_ACTION_BUTTON_SIZE = 22

private const val SESSION_TREE_THREAD_HOVER_ACTION_COUNT = 3

private const val SESSION_TREE_THREAD_ACTIONS_BACKDROP_MIN_FADE_WIDTH = 48

internal const val THREAD_TREE_ACTION_BUTTON_MARGIN = 2

private const val SESSION_TREE_ACTION_GAP = 4

private const val SESSION_TREE_ACTION_RIGHT_GAP = 4

private const val SESSION_TREE_THREAD_META_LEFT_GAP = 8

private const val SESSION_TREE_THREAD_META_RIGHT_GAP = 2

private const val SESSION_TREE_THREAD_STATUS_CHIP_HORIZONTAL_PADDING = 6

private const val SESSION_TREE_THREAD_STATUS_CHIP_VERTICAL_PADDING = 2

private const val SESSION_TREE_THREAD_STATUS_CHIP_ARC = 6

private const val SESSION_TREE_ROW_HEIGHT = 28

internal fun configureThreadTreeRenderingProperties(tree: Tree) {
  // A row height of zero makes JTree ask the renderer for each row's height.
  tree.setRowHeight(0)
  tree.setExpandableItemsEnabled(false)
  tree.putClientProperty(AnimatedIcon.ANIMATION_IN_RENDERER_ALLOWED, true)
  // Animated-icon refreshes go to repaintAnimatedRows on the helper installed here.
  val animatedRows = installThreadTreeAnimatedRows(tree)
  tree.putClientProperty(
    AnimatedIcon.REFRESH_DELEGATE,
    Runnable { animatedRows.repaintAnimatedRows(tree) },
  )
  // Long renderer content and long selections are shrunk rather than drawn past the visible width.
  tree.putClientProperty(RenderingHelper.SHRINK_LONG_RENDERER, true)
  tree.putClientProperty(RenderingHelper.SHRINK_LONG_SELECTION, true)
}

internal fun threadTreeRowHeight(): Int = JBUI.scale(SESSION_TREE_ROW_HEIGHT)

internal fun threadTreeActionSlotSize(): Int = JBUI.scale(SESSION_TREE_ACTION_SLOT_SIZE)

internal fun threadTreeActionButtonSize(): Dimension = JBUI.size(SESSION_TREE_ACTION_BUTTON_SIZE, SESSION_TREE_ACTION_BUTTON_SIZE)

internal fun threadTreeActionButtonMargin(): Int = JBUI.scale(THREAD_TREE_ACTION_BUTTON_MARGIN)

/**
 * The margin applies on both sides, so at scale 1 a 22 px button plus 2 × 2 gives 26.
 */
internal fun threadTreeActionButtonWidth(): Int = threadTreeActionButtonSize().width + 2 * threadTreeActionButtonMargin()

internal fun threadTreeActionButtonHeight(): Int = threadTreeActionButtonSize().height + 2 * threadTreeActionButtonMargin()

/**
 * Hover actions sit edge to edge with no gap between them, so the default three buttons take 3 ×
 * 26 = 78 at scale 1.
 */
internal fun threadTreeThreadHoverActionsWidth(actionCount: Int = SESSION_TREE_THREAD_HOVER_ACTION_COUNT): Int {
  return actionCount * threadTreeActionButtonWidth()
}

/**
 * Right-aligns the hover actions: with a boundary of 300 and three actions, x = 300 − 78 = 222.
 */
internal fun threadTreeThreadHoverActionsX(rightBoundary: Int, actionCount: Int = SESSION_TREE_THREAD_HOVER_ACTION_COUNT): Int {
  return rightBoundary - threadTreeThreadHoverActionsWidth(actionCount)
}

internal fun threadTreeThreadMoreActionX(rightBoundary: Int): Int =
  rightBoundary - threadTreeActionButtonWidth()

/**
 * The fade is never narrower than 48 scaled px, and it widens to the metadata width when that is
 * larger.
 */
internal fun threadTreeThreadActionsBackdropFadeWidth(metadataWidth: Int): Int {
  return maxOf(JBUI.scale(SESSION_TREE_THREAD_ACTIONS_BACKDROP_MIN_FADE_WIDTH), metadataWidth)
}

internal fun threadTreeThreadActionsBackdropBounds(
  rowBounds: Rectangle,
  actionAreaBounds: Rectangle,
  metadataWidth: Int,
): Rectangle {
  return threadTreeActionsBackdropBounds(
    rowBounds = rowBounds,
    actionAreaBounds = actionAreaBounds,
    fadeWidth = threadTreeThreadActionsBackdropFadeWidth(metadataWidth),
  )
}

internal fun threadTreeNewThreadActionBackdropBounds(rowBounds: Rectangle, actionAreaBounds: Rectangle): Rectangle =
  threadTreeActionsBackdropBounds(
    rowBounds = rowBounds,
    actionAreaBounds = actionAreaBounds,
    fadeWidth = actionAreaBounds.width,
  )

/**
 * The backdrop covers the full row height, from fadeWidth left of the action area to the area's
 * right edge. With an action area at x 200 and width 78 and a fade of 48, the backdrop gets x 152
 * and width 126. The left edge is clamped to the row start, and right is held at x or beyond, so
 * the width is never negative.
 */
private fun threadTreeActionsBackdropBounds(
  rowBounds: Rectangle,
  actionAreaBounds: Rectangle,
  fadeWidth: Int,
): Rectangle {
  val x = maxOf(rowBounds.x, actionAreaBounds.x - fadeWidth)
  val right = maxOf(x, actionAreaBounds.x + actionAreaBounds.width)
  return Rectangle(x, rowBounds.y, right - x, rowBounds.height)
}

internal fun threadTreeActionGap(): Int = JBUI.scale(SESSION_TREE_ACTION_GAP)

internal fun threadTreeActionRightGap(): Int = JBUI.scale(SESSION_TREE_ACTION_RIGHT_GAP)

/**
 * This is one button slot widened by the drop-down triangle icon plus 7 more scaled pixels.
 */
internal fun threadTreeNewThreadActionWidth(): Int =
  threadTreeActionButtonWidth() + AllIcons.General.ButtonDropTriangle.iconWidth + JBUI.scale(7)

internal fun threadTreeRowActionRightPadding(
  showLoadingAction: Boolean,
  showNewThreadAction: Boolean,
  showCreateChainedSessionAction: Boolean = false,
): Int {
  // Nothing is reserved unless loading or chained-session is shown; showNewThreadAction never
  // changes the result.
  if (!showLoadingAction && !showCreateChainedSessionAction) return 0

  // At scale 1, both actions give 4 + 26 + 4 + 18 = 52, and loading alone gives 4 + 18 = 22.
  var width = threadTreeActionRightGap()
  var hasTrailingAction = false
  if (showCreateChainedSessionAction) {
    width += threadTreeActionButtonWidth()
    hasTrailingAction = true
  }
  if (showLoadingAction) {
    // The gap goes before the loading slot only when a chained-session button comes first.
    if (hasTrailingAction) width += threadTreeActionGap()
    width += threadTreeActionSlotSize()
  }
  return width
}

internal fun threadTreeThreadSelectionRightInset(tree: JTree): Int {
  // Plain-selection trees get no right inset; other trees get the shared selection inset, which is
  // 0 or 12 scaled.
  if (tree is PlainSelectionTree) return 0

  return threadTreeSelectionHorizontalInset()
}

internal fun threadTreeRowActionsRightBoundary(
  helperX: Int = 0,
  helperWidth: Int,
  helperRightMargin: Int,
  rightGap: Int,
  selectionRightInset: Int,
): Int {
  // With the helper at x 0, width 300, no margin, an inset of 12 and a gap of 4, the boundary is
  // 284.
  return helperX + helperWidth - helperRightMargin - selectionRightInset - rightGap
}

internal fun resolveThreadTreeViewportLayout(
  helperX: Int,
  helperWidth: Int,
  helperRightMargin: Int,
  selectionRightInset: Int,
): ThreadTreeViewportLayout {
  return ThreadTreeViewportLayout(
    helperX = helperX,
    helperWidth = helperWidth,
    helperRightMargin = helperRightMargin,
    selectionRightInset = selectionRightInset,
  )
}

internal fun resolveThreadTreeViewportLayout(tree: JTree): ThreadTreeViewportLayout {
  val helper = RenderingHelper(tree)
  return resolveThreadTreeViewportLayout(
    helperX = helper.x,
    helperWidth = helper.width,
    helperRightMargin = helper.rightMargin,
    selectionRightInset = threadTreeThreadSelectionRightInset(tree),
  )
}

internal fun computeThreadTreeThreadHorizontalLayout(
  contentWidth: Int,
  actionRightPadding: Int,
  selectionRightInset: Int,
  statusWidth: Int = 0,
  statusColumnWidth: Int = 0,
  statusRightInset: Int = 0,
): ThreadTreeThreadHorizontalLayout {
  val rightGap = JBUI.scale(SESSION_TREE_THREAD_META_RIGHT_GAP)
  val leftGap = JBUI.scale(SESSION_TREE_THREAD_META_LEFT_GAP)
  // The left gap before the status is reserved only when a status column exists.
  val statusLeftGap = if (statusColumnWidth > 0) leftGap else 0
  val reserveWidth = actionRightPadding + selectionRightInset + rightGap + statusLeftGap + statusColumnWidth
  // At scale 1, with content 300, padding 22, inset 12 and a column of 40, the reserve is 22 + 12
  // + 2 + 8 + 40 = 84, which leaves a title maximum of 216.
  val titleMaxWidth = (contentWidth - reserveWidth).coerceAtLeast(0)
  val statusRightBoundary = (
    contentWidth
      - selectionRightInset
      - actionRightPadding
      - rightGap
      - statusRightInset
    ).coerceAtLeast(0)
  // The status is centred in a slot at least one action slot wide and no wider than the column. In
  // the example the boundary is 264, so a 30 px chip gets x 234, and a zero-width status gets the
  // 18 px slot and x = 264 − 18 + 9 = 255.
  val statusAlignmentWidth = minOf(statusColumnWidth, maxOf(threadTreeActionSlotSize(), statusWidth))
  val statusX = (
    statusRightBoundary
      - statusAlignmentWidth
      + ((statusAlignmentWidth - statusWidth) / 2)
    ).coerceAtLeast(0)
  return ThreadTreeThreadHorizontalLayout(
    reserveWidth = reserveWidth,
    titleMaxWidth = titleMaxWidth,
    statusX = statusX,
    statusRightBoundary = statusRightBoundary,
  )
}

internal fun computeThreadTreeThreadTrailingPaint(
  tree: JTree,
  actionRightPadding: Int,
  statusKind: ThreadTreeThreadStatusKind? = null,
  statusLabel: String? = null,
  paintStatus: Boolean = true,
  fontMetrics: FontMetrics,
  sharedStatusColumnWidth: Int = 0,
): ThreadTreeThreadTrailingPaint {
  val selectionRightInset = threadTreeThreadSelectionRightInset(tree)
  // The text width is measured even when the status is not painted, but in that case the chip
  // width is zero.
  val statusTextWidth = statusLabel?.let(fontMetrics::stringWidth) ?: 0
  val statusWidth = threadTreeThreadStatusWidth(statusKind, statusLabel, fontMetrics).takeIf { paintStatus } ?: 0
  // Taking the wider of the shared width and the row's own width keeps the status column aligned
  // across rows that pass the same shared width.
  val statusColumnWidth = maxOf(sharedStatusColumnWidth, statusWidth)
  val statusRightInset = 0
  val horizontalLayout = computeThreadTreeThreadHorizontalLayout(
    contentWidth = tree.width,
    actionRightPadding = actionRightPadding,
    selectionRightInset = selectionRightInset,
    statusWidth = statusWidth,
    statusColumnWidth = statusColumnWidth,
    statusRightInset = statusRightInset,
  )
  return ThreadTreeThreadTrailingPaint(
    reserveWidth = horizontalLayout.reserveWidth,
    paintStatus = paintStatus,
    paintedStatusKind = statusKind,
    paintedStatusLabel = statusLabel,
    statusX = horizontalLayout.statusX,
    statusRightBoundary = horizontalLayout.statusRightBoundary,
    statusTextWidth = statusTextWidth,
    statusWidth = statusWidth,
    statusColumnWidth = statusColumnWidth,
    statusRightInset = statusRightInset,
    actionRightPadding = actionRightPadding,
    selectionRightInset = selectionRightInset,
  )
}

internal fun threadTreeThreadStatusWidth(
  statusKind: ThreadTreeThreadStatusKind?,
  statusLabel: String?,
  fontMetrics: FontMetrics,
): Int {
  // Only ACTION_REQUIRED gets a chip, sized as the label width plus 6 scaled px on each side (for
  // example 50 + 12 = 62); the other kinds take no width.
  return when (statusKind) {
    null -> 0
    ThreadTreeThreadStatusKind.ACTIVE,
    ThreadTreeThreadStatusKind.COMPLETED,
      -> 0
    ThreadTreeThreadStatusKind.ACTION_REQUIRED -> {
      val textWidth = statusLabel?.let(fontMetrics::stringWidth) ?: 0
      textWidth + 2 * threadTreeThreadStatusChipHorizontalPadding()
    }
  }
}

internal fun threadTreeThreadStatusChipHorizontalPadding(): Int =
  JBUI.scale(SESSION_TREE_THREAD_STATUS_CHIP_HORIZONTAL_PADDING)

internal fun threadTreeThreadStatusChipHeight(fontMetrics: FontMetrics): Int =
  fontMetrics.height + 2 * JBUI.scale(SESSION_TREE_THREAD_STATUS_CHIP_VERTICAL_PADDING)

internal fun threadTreeThreadStatusChipArc(): Int =
  JBUI.scale(SESSION_TREE_THREAD_STATUS_CHIP_ARC)

/**
 * Centres vertically, so a 26 px action in a 28 px row at y 0 lands at y 1.
 */
internal fun threadTreeThreadActionY(rowBounds: Rectangle, actionHeight: Int): Int =
  rowBounds.y + (rowBounds.height - actionHeight) / 2

internal fun threadTreeSelectionHorizontalInset(): Int =
  JBUI.scale(threadTreeSelectionHorizontalInsetUnscaled())

/**
 * The result is 12 only in the new UI with the tree-selection registry flag on, and 0 otherwise.
 */
internal fun threadTreeSelectionHorizontalInsetUnscaled(): Int {
  if (!ExperimentalUI.isNewUI()) return 0
  if (!Registry.`is`("ide.experimental.ui.tree.selection")) return 0
  return 12
}
