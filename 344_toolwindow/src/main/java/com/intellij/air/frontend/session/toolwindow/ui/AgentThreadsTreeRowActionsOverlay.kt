/*
 * Helpers for the per-row action overlay of the threads tree: they set up a compact, transparent
 * action toolbar, paint the backdrop behind its buttons, blend colors and classify tree nodes.
 * Only Project and Worktree nodes can report loading, and only Session nodes yield a session or an
 * action error. None of the helpers keeps state; callers pass in bounds, colors and arcs on every
 * call.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.ui.paint.RectanglePainter
import java.awt.Color
import java.awt.Dimension
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.JComponent
import kotlin.math.roundToInt

private const val NEW_SESSION_FOLDER_ACTION_ID: String = "AgentThreads.TreePopup.CreateSessionFolder"

internal fun configureRowActionToolbar(
  toolbar: ActionToolbar,
  targetComponent: JComponent,
  buttonLook: ActionButtonLook?,
  minimumButtonSize: Dimension,
) {
  toolbar.targetComponent = targetComponent
  // The custom button look and the 2-pixel button border apply only to ActionToolbarImpl; other
  // toolbar types get only the generic settings below.
  if (toolbar is ActionToolbarImpl) {
    if (buttonLook != null) {
      toolbar.setCustomButtonLook(buttonLook)
    }
    toolbar.setActionButtonBorder(2, 2)
  }
  toolbar.isMiniMode = true
  toolbar.minimumButtonSize = minimumButtonSize
  // Mini mode with no reserved auto-popup icon space keeps the toolbar as narrow as its buttons,
  // and the non-opaque component lets the painted backdrop show through.
  toolbar.setReservePlaceAutoPopupIcon(false)
  toolbar.component.isOpaque = false
}

// Fills the row-actions backdrop. When `solidStartX > bounds.x` the fill fades in from transparent
// up to `solidStartX`. With a positive arc the rectangle is rounded, and the corners on a side that
// joins an adjacent selection are squared off again.
internal fun paintThreadTreeRowActionsBackdrop(
  graphics: Graphics2D,
  bounds: Rectangle,
  solidStartX: Int,
  background: Color,
  highlightArc: Int,
  joinsSelectionAbove: Boolean,
  joinsSelectionBelow: Boolean,
) {
  graphics.paint = if (solidStartX > bounds.x) {
    GradientPaint(bounds.x.toFloat(), 0f, background.withAlpha(0), solidStartX.toFloat(), 0f, background)
  } else {
    background
  }
  if (highlightArc <= 0) {
    graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height)
    return
  }
  RectanglePainter.FILL.paint(graphics, bounds.x, bounds.y, bounds.width, bounds.height, highlightArc)
  // Clamped so the squaring stubs stay inside the bounds; with an arc of 8 and a height of 6, each
  // stub is 6 pixels tall.
  val stubHeight = minOf(highlightArc, bounds.height)
  if (joinsSelectionAbove) {
    // Repaints the top strip as a plain rectangle, so the rounded top corners become square where
    // the row meets the selection above.
    graphics.fillRect(bounds.x, bounds.y, bounds.width, stubHeight)
  }
  if (joinsSelectionBelow) {
    graphics.fillRect(bounds.x, bounds.y + bounds.height - stubHeight, bounds.width, stubHeight)
  }
}

private fun Color.withAlpha(alpha: Int): Color {
  return Color(red, green, blue, alpha)
}

internal fun blendOver(base: Color, tint: Color): Color {
  val alpha = tint.alpha / 255f
  // A fully opaque tint hides the base completely, so it is returned unchanged.
  if (alpha >= 1f) {
    return tint
  }
  // Mixes each channel by the tint alpha; a tint of alpha 128 and red 255 over a base red of 0
  // gives 255 × 0.502 ≈ 128. The resulting color is opaque.
  val r = (tint.red * alpha + base.red * (1f - alpha)).roundToInt()
  val g = (tint.green * alpha + base.green * (1f - alpha)).roundToInt()
  val b = (tint.blue * alpha + base.blue * (1f - alpha)).roundToInt()
  return Color(r, g, b)
}

internal fun isLoadingNode(node: SessionTreeNode): Boolean {
  return when (node) {
    is SessionTreeNode.Project -> node.isLoading
    is SessionTreeNode.Worktree -> node.isLoading
    else -> false
  }
}

internal fun rowActionSession(node: SessionTreeNode): SessionSummary? {
  return (node as? SessionTreeNode.Session)?.session
}

internal fun rowActionError(node: SessionTreeNode): SessionTreeActionError? {
  return (node as? SessionTreeNode.Session)?.actionError
}

internal fun isMoreActionNode(node: SessionTreeNode): Boolean {
  // Only Session nodes with a session qualify, and only when their application flag is false or
  // null.
  return rowActionSession(node) != null && (node as? SessionTreeNode.Session)?.application != true
}

internal fun buttonCount(visible: Boolean): Int {
  return if (visible) 1 else 0
}

internal fun Rectangle.withSpinner(loadingRect: Rectangle?): Rectangle {
  // With no loading rectangle the bounds stay as they are; otherwise they grow to cover the
  // spinner too.
  return (loadingRect?.let { union(it) }) ?: this
}

internal fun SessionSummary.showsActionRequiredChip(): Boolean {
  return !archived && activity.showsActionRequiredChip()
}

private const val GROUP_BUTTON_TEXT_PADDING = 6

private const val GROUP_BUTTON_ARROW_GAP = 2
