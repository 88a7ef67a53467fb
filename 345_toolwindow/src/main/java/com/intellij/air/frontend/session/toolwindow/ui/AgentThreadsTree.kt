/*
 * Shows agent threads as a tree and hands hover syncing, row colors, tooltips and UI data to its
 * owning panel. While painting, it records each row being drawn so the selection background
 * supplier can pick a per-row color. The panel's connector and row-action overlays are drawn after
 * the rows.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.isSelectableSessionTreeId
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.ui.ClientProperty
import com.intellij.ui.render.RenderingUtil
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.treeStructure.Tree
import java.awt.Color
import java.awt.Graphics
import java.awt.event.MouseEvent
import java.util.function.Supplier

internal class AgentThreadsTree(
  private val panel: AgentThreadsToolWindowPanel,
  model: AsyncTreeModel,
) : Tree(model), UiDataProvider {
  /**
   * True only inside super.paintComponent; outside painting the selection supplier returns null.
   */
  private var isPainting = false
  private var currentPaintingRow = -1

  init {
    // The supplier reads currentPaintingRow, which isRowSelected sets during painting.
    ClientProperty.put(this, RenderingUtil.CUSTOM_SELECTION_BACKGROUND, Supplier { userColorSelectionBackground() })
  }

  override fun paintComponent(g: Graphics) {
    isPainting = true
    try {
      super.paintComponent(g)
    }
    finally {
      // Clearing the flag in finally stops a failed paint from leaving the supplier active.
      isPainting = false
    }
    // Drawn after the rows so they appear on top.
    panel.cascadeConnectorPainter.paint(g)
    panel.rowActionsOverlay.paint(g)
  }

  override fun treeDidChange() {
    super.treeDidChange()
    // Hover is re-synced after tree changes. The mouse position is only queried while the tree is
    // showing, and null is passed otherwise.
    syncThreadTreeHover(
      tree = this,
      mousePosition = if (isShowing) getMousePosition(true) else null,
      isSelectableId = { id -> isSelectableSessionTreeId(panel.sessionTreeModel, id) },
    )
  }

  override fun isRowSelected(row: Int): Boolean {
    // While painting, remember the row being rendered so the selection background supplier can resolve it
    if (isPainting) {
      currentPaintingRow = row
    }
    return super.isRowSelected(row)
  }

  private fun userColorSelectionBackground(): Color? {
    if (!isPainting) {
      return null
    }
    // Before any row is painted, currentPaintingRow is -1, so no path is found and no custom color
    // is given.
    val path = getPathForRow(currentPaintingRow) ?: return null
    val id = panel.idFromPath(path) ?: return null
    return threadTreeSelectionBackground(panel.sessionTreeModel, id)
  }

  override fun isFileColorsEnabled(): Boolean = true

  override fun getFileColorFor(obj: Any?): Color? {
    val id = extractSessionTreeId(obj) ?: return null
    return threadTreeRowBackground(panel.sessionTreeModel, id)
  }

  override fun getToolTipText(event: MouseEvent?): String? {
    if (event == null) {
      return null
    }
    // A loading-indicator tooltip under the pointer takes precedence over the node tooltip.
    panel.rowActionsOverlay.loadingIndicatorTooltipText(event.point)?.let {
      return it
    }
    val path = getPathForLocation(event.x, event.y) ?: return null
    val id = panel.idFromPath(path) ?: return null
    return threadTreeNodeTooltipText(panel.threadTreeNode(id))
  }

  override fun uiDataSnapshot(sink: DataSink) {
    panel.uiDataSnapshot(sink)
  }
}
