/*
 * Shows a custom IDE tooltip card for the session tree row under the mouse, driven by hover events
 * on the tree. The current row and tooltip are kept so the card is rebuilt only when the hovered
 * row changes, and the previous tooltip is hidden through IdeTooltipManager. install must be
 * called first; the listener's lifetime is tied to the given disposable.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.ide.IdeTooltip
import com.intellij.ide.IdeTooltipManager
import com.intellij.openapi.Disposable
import com.intellij.ui.hover.HoverListener
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.tree.TreeUtil

import java.awt.Component

import javax.swing.JTree

internal class AgentThreadsTreeSessionTooltip(
  private val tree: JTree,
  private val modelProvider: (SessionTreeId) -> AgentSessionsTreeTooltipModel?,
) {
  /**
   * -1 means no row. It is reset when the mouse leaves, so re-entering the same row shows the card
   * again.
   */
  private var currentRow = -1
  private var currentTooltip: IdeTooltip? = null

  fun install(parentDisposable: Disposable) {
    object : HoverListener() {
      override fun mouseEntered(component: Component, x: Int, y: Int) {
        update(component, x, y)
      }

      override fun mouseMoved(component: Component, x: Int, y: Int) {
        update(component, x, y)
      }

      override fun mouseExited(component: Component) {
        clear()
      }
    }.addTo(tree, parentDisposable)
  }

  private fun update(component: Component, x: Int, y: Int) {
    if (component !== tree) {
      return
    }
    val row = TreeUtil.getRowForLocation(tree, x, y)
    // Moving within the same row keeps the existing tooltip rather than rebuilding it.
    if (row == currentRow) {
      return
    }
    currentRow = row
    val model = if (row >= 0) {
      tree.getPathForRow(row)?.lastPathComponent?.extractSessionTreeId()?.let(modelProvider)
    }
    else {
      null
    }
    if (model == null) {
      // currentRow is kept, so further moves within a row that has no model return early instead
      // of clearing again.
      clear(resetRow = false)
      return
    }
    show(model, row)
  }

  private fun show(model: AgentSessionsTreeTooltipModel, row: Int) {
    val rowBounds = tree.getRowBounds(row) ?: return
    val card = createAgentSessionsTreeTooltipCard(model, maxCardWidth())
    val layout = resolveThreadTreeViewportLayout(tree)
    val anchor = agentSessionTooltipAnchor(
      rowBounds = rowBounds,
      viewportRight = layout.rightBoundary,
      cardPreferredSize = card.preferredSize,
    )
    val tooltip = AgentSessionTooltip(
      component = tree,
      anchor = anchor,
      hoverArea = card,
      model = model,
    )
      .setHint(true)
      .setShowCallout(false)
      .setToCenter(false)
      .setToCenterIfSmall(false)
      .setComponentBorder(AGENT_SESSION_TOOLTIP_BORDER)
      .setBorderInsets(JBUI.emptyInsets())
    currentTooltip = tooltip

    val manager = IdeTooltipManager.getInstance()
    // The tooltip is registered as the tree's custom tooltip before it is shown; clear()
    // unregisters it by passing null.
    manager.setCustomTooltip(tree, tooltip)
    manager.show(tooltip, false)
  }

  /**
   * The width is scaled for the current UI scale.
   */
  private fun maxCardWidth(): Int = JBUI.scale(MAX_CARD_WIDTH)

  private fun clear(resetRow: Boolean = true) {
    if (resetRow) {
      currentRow = -1
    }
    val tooltip = currentTooltip ?: return
    currentTooltip = null
    val manager = IdeTooltipManager.getInstance()
    manager.setCustomTooltip(tree, null)
    manager.hide(tooltip)
  }
}

/**
 * Unscaled pixels; maxCardWidth applies JBUI.scale to this value.
 */
private const val MAX_CARD_WIDTH: Int = 360
