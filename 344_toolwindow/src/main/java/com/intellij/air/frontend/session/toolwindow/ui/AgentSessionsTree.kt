/*
 * Gives the agent-session tree per-row background colours, tooltips and overlays read from the
 * current SessionTreeModel. While paintComponent runs, isPainting is true. Each isRowSelected call
 * records its row in currentPaintingRow. The selection-background supplier installed in init reads
 * that row to look up the session id and its colour. After the rows, the cascade connectors and
 * the optional row-actions overlay are painted on top. Tooltips prefer the overlay's
 * loading-indicator text over the node's own tooltip.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.isSelectableSessionTreeId
import com.intellij.ui.ClientProperty
import com.intellij.ui.hover.TreeHoverListener
import com.intellij.ui.render.RenderingUtil
import com.intellij.ui.treeStructure.Tree
import java.awt.Color
import java.awt.Graphics
import java.awt.event.MouseEvent
import java.util.function.Supplier
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

internal class AgentSessionsTree(
  treeModel: TreeModel,
  private val modelProvider: () -> SessionTreeModel,
  private val cascadeConnectorPainter: () -> AgentThreadsTreeCascadeConnectorPainter,
  rowSpacing: AgentSessionsTreeRowSpacing,
  private val rowActionsOverlay: (() -> AgentThreadsTreeRowActionsOverlay?)? = null,
) : Tree(treeModel) {
  internal val rowSpacing = rowSpacing
  /**
   * Both fields only mean something while paintComponent is running; outside it the supplier
   * ignores currentPaintingRow.
   */
  private var isPainting = false
  private var currentPaintingRow = -1

  init {
    rowSpacing.install(this)
    RenderingUtil.setHoverPaintingDisabled(this, true)
    // Outside painting, or for a row with no path or session id, the supplier gives null, so no
    // custom selection colour is supplied.
    ClientProperty.put(this, RenderingUtil.CUSTOM_SELECTION_BACKGROUND, Supplier {
      if (!isPainting) return@Supplier null
      val path = getPathForRow(currentPaintingRow) ?: return@Supplier null
      val id = path.idFromPath() ?: return@Supplier null
      threadTreeSelectionBackground(modelProvider(), id)
    })
  }

  override fun paintComponent(g: Graphics) {
    isPainting = true
    try {
      super.paintComponent(g)
      // Gaps are painted inside the try so that the finally block still clears isPainting if row
      // painting throws.
      rowSpacing.paintGaps(g)
    }
    finally {
      isPainting = false
    }
    // These draw after the flag is reset and after the rows, so connectors and the overlay sit on
    // top of row backgrounds.
    cascadeConnectorPainter().paint(g)
    rowActionsOverlay?.invoke()?.paint(g)
  }

  override fun treeDidChange() {
    super.treeDidChange()
    // Rows may move under a pointer that has not moved, so hover is re-synced here; the pointer is
    // only queried while the tree is on screen.
    syncThreadTreeHover(
      tree = this,
      pointerScreenPoint = if (isShowing) getMousePositionOrNull(allowChildren = true) else null,
    ) { id ->
      isSelectableSessionTreeId(modelProvider(), id)
    }
  }

  override fun isRowSelected(row: Int): Boolean {
    // Records the row so the selection-background supplier can resolve which node is being
    // painted.
    if (isPainting) currentPaintingRow = row
    return super.isRowSelected(row)
  }

  override fun isFileColorsEnabled(): Boolean = true

  override fun getPathBackground(path: TreePath, row: Int): Color? {
    // The hovered row always gets the hover colour, which overrides the file-colour background.
    return if (row == TreeHoverListener.getHoveredRow(this)) {
      threadTreeHoverBackground()
    }
    else {
      getPathBackgroundWithoutHover(path, row)
    }
  }

  /**
   * Exposes the base background without the hover override.
   */
  internal fun getPathBackgroundWithoutHover(path: TreePath, row: Int): Color? = super.getPathBackground(path, row)

  override fun getFileColorFor(obj: Any?): Color? {
    val id = extractSessionTreeId(obj) ?: return null
    return threadTreeRowBackground(modelProvider(), id)
  }

  override fun getToolTipText(mouseEvent: MouseEvent?): String? {
    if (mouseEvent == null) return null
    // A loading-indicator tooltip under the pointer wins; the node tooltip is used only when the
    // overlay gives none.
    rowActionsOverlay?.invoke()
      ?.loadingIndicatorTooltipText(mouseEvent.point)
      ?.let { return it }
    val id = getPathForLocation(mouseEvent.x, mouseEvent.y)?.idFromPath() ?: return null
    return threadTreeNodeTooltipText(modelProvider().entriesById[id]?.node)
  }

  private fun TreePath.idFromPath(): SessionTreeId? = lastPathComponent?.let(::extractSessionTreeId)
}
