/*
 * Helpers for the row-actions overlay of the agent threads tree. They decide which sessions a row
 * action applies to and whether new-session actions appear, classify tree nodes for the overlay,
 * and paint and tint the backdrop drawn behind the action buttons. All of them are stateless:
 * callers pass in the tree model, the selection, a node resolver or the graphics context.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.toolwindow.actions.isChainedSessionPredecessorEligible
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.util.isAgentThreadNewThreadId
import com.intellij.ui.paint.RectanglePainter

import java.awt.Color
import java.awt.GradientPaint
import java.awt.Graphics2D
import java.awt.Rectangle

import kotlin.math.roundToInt

private const val NEW_SESSION_FOLDER_ACTION_ID: String = "AgentThreads.TreePopup.CreateSessionFolder"

/** @return 1 when the row-actions group is visible, else 0. */
internal fun buttonCount(visible: Boolean): Int = if (visible) 1 else 0

/** Unions [this] rect with [loadingRect] when a loading spinner rect is given. */
internal fun Rectangle.withSpinner(loadingRect: Rectangle?): Rectangle =
  loadingRect?.let { union(it) } ?: this

internal fun resolveChainedSessionPredecessorsForRow(
  treeId: SessionTreeId,
  currentSession: SessionSummary,
  selectedIds: List<SessionTreeId>,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
): List<SessionSummary> {
  // If the row under the action is not part of the selection, the action targets only that row's
  // session and ignores the rest of the selection.
  if (treeId !in selectedIds) {
    return listOf(currentSession)
  }

  // The current session goes in first and every selected id that resolves to a Session node
  // follows; other node kinds and unresolved ids are skipped. distinctBy keeps the first
  // occurrence, so the current session stays first: current A with selection [A, B, folder] gives
  // [A, B].
  val sessions = buildList {
    add(currentSession)
    for (selectedId in selectedIds) {
      val session = (nodeResolver(selectedId) as? SessionTreeNode.Session)?.session ?: continue
      add(session)
    }
  }.distinctBy { it.id }

  // All or nothing: a single ineligible session makes the whole result empty rather than dropping
  // just that session.
  return when {
    sessions.any { !it.isChainedSessionPredecessorEligible() } -> emptyList()
    else -> sessions
  }
}

internal fun shouldShowTreeRowNewSessionActions(
  currentProjectScopeActive: Boolean,
  treeModel: SessionTreeModel,
): Boolean {
  if (!currentProjectScopeActive) {
    return true
  }
  // With the current-project scope active, the actions show only when more than one root is a
  // Project node. Two project roots give true; one project root plus other roots gives false.
  return treeModel.rootIds.count { id -> treeModel.entriesById[id]?.node is SessionTreeNode.Project } > 1
}

// Fades the backdrop in from bounds.x to solidStartX, rounds its corners and squares off the edges that join an adjacent selection.
internal fun paintThreadTreeRowActionsBackdrop(
  graphics: Graphics2D,
  bounds: Rectangle,
  solidStartX: Int,
  background: Color,
  selectionArc: Int,
  joinsSelectionAbove: Boolean,
  joinsSelectionBelow: Boolean,
) {
  // A horizontal gradient (both y values are 0) runs from fully transparent at bounds.x to the
  // opaque background at solidStartX. A non-cyclic GradientPaint keeps the end colour past
  // solidStartX.
  graphics.paint = if (solidStartX > bounds.x) {
    GradientPaint(
      bounds.x.toFloat(),
      0f,
      background.withAlpha(0),
      solidStartX.toFloat(),
      0f,
      background,
    )
  }
  else {
    background
  }
  // With no corner arc there is nothing to round, so a plain rectangle is filled.
  if (selectionArc <= 0) {
    graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height)
    return
  }

  RectanglePainter.FILL.paint(graphics, bounds.x, bounds.y, bounds.width, bounds.height, selectionArc)
  // Clamped so the squaring strips stay inside the bounds. An arc of 8 on a row 6 high gives 6.
  val joinHeight = minOf(selectionArc, bounds.height)
  // Refilling a strip the height of the arc covers the rounded corners, so the backdrop meets the
  // adjacent selected row with a straight edge.
  if (joinsSelectionAbove) {
    graphics.fillRect(bounds.x, bounds.y, bounds.width, joinHeight)
  }
  if (joinsSelectionBelow) {
    graphics.fillRect(bounds.x, bounds.y + bounds.height - joinHeight, bounds.width, joinHeight)
  }
}

private fun Color.withAlpha(alpha: Int): Color =
  Color(red, green, blue, alpha)

/** Alpha-blends [tint] over [base]: opaque colors are returned as-is, translucent ones are mixed in. */
internal fun blendOver(base: Color, tint: Color): Color {
  // Example: a tint alpha of 128 gives about 0.502, so a tint channel of 200 over a base of 0
  // gives 100.4, which rounds to 100. The result is always opaque, because the three-argument
  // Color constructor is used.
  val alpha = tint.alpha / 255f
  if (alpha >= 1f) return tint

  fun channel(baseChannel: Int, tintChannel: Int): Int =
    (tintChannel * alpha + baseChannel * (1f - alpha)).roundToInt()

  return Color(
    channel(base.red, tint.red),
    channel(base.green, tint.green),
    channel(base.blue, tint.blue),
  )
}

/**
 * Only Project and Worktree nodes carry a loading flag; every other node reports false.
 */
internal fun SessionTreeNode.isLoadingNode(): Boolean =
  when (this) {
    is SessionTreeNode.Project -> isLoading
    is SessionTreeNode.Worktree -> isLoading
    else -> false
  }

/**
 * Sessions whose provider session id isAgentThreadNewThreadId accepts get no row actions.
 */
internal fun SessionTreeNode.rowActionSession(): SessionSummary? =
  (this as? SessionTreeNode.Session)?.session?.takeIf { session -> !isAgentThreadNewThreadId(session.id.providerSessionId) }

internal fun SessionTreeNode.isMoreActionNode(): Boolean =
  rowActionSession() != null

/**
 * Thread actions additionally require the session not to be archived, whereas the more action
 * accepts archived sessions.
 */
internal fun SessionTreeNode.isThreadActionNode(): Boolean =
  rowActionSession()?.let { session -> !session.archived } == true

internal fun SessionTreeNode.chainedSessionPredecessor(): SessionSummary? =
  (this as? SessionTreeNode.Session)?.session?.takeIf { it.isChainedSessionPredecessorEligible() }
