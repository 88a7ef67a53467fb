package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.openapi.ui.GraphicsConfig
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.ClientProperty
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.hover.TreeHoverListener
import com.intellij.ui.render.RenderingHelper
import com.intellij.ui.tree.ui.Control
import com.intellij.ui.tree.ui.DefaultControl
import com.intellij.ui.tree.ui.DefaultTreeUI
import com.intellij.ui.tree.ui.PlainSelectionTree
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.tree.TreeUtil
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.RoundRectangle2D
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.tree.TreePath
import kotlin.math.min

/**
 * Paints breathing room above top-level section rows of an [AgentSessionsTree].
 *
 * `topInset` returns 0 whenever a node is not a root row, has a parent, or the model has no
 * top-level section row. `updateExpansion` ignores expansion events for ids not present in the
 * model's root list. `paintGaps` does nothing until [install] has been called.
 */
internal class AgentSessionsTreeRowSpacing(
  private val modelProvider: () -> SessionTreeModel,
  private val presentation: () -> SessionTreePresentation,
) {
  private val expandedTopLevelIds = mutableSetOf<SessionTreeId>()
  private val defaultControl = DefaultControl()
  private var tree: AgentSessionsTree? = null

  fun install(tree: AgentSessionsTree) {
    // A second install would register a second expansion listener.
    check(this.tree == null) { "The row spacing is already installed" }
    this.tree = tree
    tree.addTreeExpansionListener(object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) = updateExpansion(event.path, expanded = true)
      override fun treeCollapsed(event: TreeExpansionEvent) = updateExpansion(event.path, expanded = false)
    })
  }

  /**
   * Breathing room above a top-level section row.
   * Returns 0 when the presentation uses platform row geometry, for child rows, for the first root
   * row, and for any row when the model has no top-level section.
   */
  fun topInset(id: SessionTreeId): Int {
    if (presentation().usesPlatformRowGeometry) {
      return 0
    }
    val model = modelProvider()
    val entry = model.entriesById[id] ?: return 0
    if (entry.parentId != null) {
      return 0
    }
    val hasTopLevelSections = model.rootIds.any { rootId ->
      rootId is SessionTreeId.Project ||
      rootId is SessionTreeId.SessionGroup ||
      rootId is SessionTreeId.TopLevelSessionGroup
    }
    if (!hasTopLevelSections) {
      return 0
    }
    val index = model.rootIds.indexOf(id)
    // indexOf gives -1 for ids outside the root list, so non-root rows and the first root row get
    // no gap.
    if (index <= 0) {
      return 0
    }
    val previousId = model.rootIds[index - 1]
    // The gap depends on the row above: 8 DIP after an expanded section and 4 after a collapsed
    // one. At 200% scale that is 16 or 8 pixels.
    val gapDip = if (expandedTopLevelIds.contains(previousId)) {
      LEGACY_EXPANDED_TOP_LEVEL_GAP_DIP
    }
    else {
      LEGACY_COLLAPSED_TOP_LEVEL_GAP_DIP
    }
    return JBUI.scale(gapDip)
  }

  /** Fills the top inset of every top-level row with the tree background. */
  fun paintGaps(g: Graphics) {
    val tree = tree ?: return
    val previousColor = g.color
    g.color = tree.background
    try {
      for (row in 0 until tree.rowCount) {
        val path = tree.getPathForRow(row) ?: continue
        // A path of two components is a direct child of the tree root, i.e. a top-level row.
        if (path.pathCount != 2) {
          continue
        }

        val id = path.lastPathComponent.extractSessionTreeId() ?: continue
        val inset = topInset(id)
        if (inset == 0) {
          continue
        }

        val rowBounds = tree.getPathBounds(path) ?: continue
        // The inset is the top band of the row bounds, filled across the whole tree width.
        g.fillRect(0, rowBounds.y, tree.width, inset)
        paintHighlightTopCorners(g, tree, path, row, rowBounds, inset)
      }
    }
    finally {
      g.color = previousColor
    }
  }

  private fun paintHighlightTopCorners(
    g: Graphics,
    tree: AgentSessionsTree,
    path: TreePath,
    row: Int,
    rowBounds: Rectangle,
    inset: Int,
  ) {
    // Fills the areas outside the rounded top corners of a selected or hovered row's highlight
    // with the row background.
    if (g !is Graphics2D || tree is PlainSelectionTree) {
      return
    }

    if (!ExperimentalUI.isNewUI() || !Registry.`is`("ide.experimental.ui.tree.selection")) {
      return
    }

    val selected = tree.isRowSelected(row)
    if (!selected && row != TreeHoverListener.getHoveredRow(tree)) {
      return
    }
    if (DefaultTreeUI.getBackground(tree, path, row, selected) == null) {
      return
    }

    val painter = ClientProperty.get(tree, Control.Painter.KEY) ?: return
    val getCustomControl = ClientProperty.get(tree, Control.CUSTOM_CONTROL)
    val control = getCustomControl?.apply(path) ?: defaultControl
    val depth = TreeUtil.getNodeDepth(tree, path)
    val leaf = tree.model.isLeaf(path.lastPathComponent)
    val controlOffset = painter.getControlOffset(control, depth, leaf)
    val rendererOffset = painter.getRendererOffset(control, depth, leaf)
    val offset = if (controlOffset < 0) rendererOffset else controlOffset
    val helper = RenderingHelper(tree)
    val margin = JBUI.scale(12)
    val left = min(helper.x + margin, tree.insets.left + offset)
    val right = helper.x + helper.width - margin
    // The right corner is restored unless selection shrinking is disabled for this row and the
    // row's bounds end within 4 scaled pixels of the highlight's right edge.
    val restoreRightCorner = !helper.isShrinkingSelectionDisabled(row) ||
                             rowBounds.x + rowBounds.width + JBUI.scale(4) <= right
    val arc = JBUI.CurrentTheme.Tree.ARC.get()
    // Corner squares are (arc + 1) / 2 wide, e.g. 4 for an arc of 7 or 8. Subtracting the rounded
    // highlight leaves only the area outside its curve.
    val corners = Area(Rectangle(left, rowBounds.y + inset, (arc + 1) / 2, (arc + 1) / 2))
    if (restoreRightCorner) {
      corners.add(Area(Rectangle(right - (arc + 1) / 2, rowBounds.y + inset, (arc + 1) / 2, (arc + 1) / 2)))
    }
    // The highlight shape starts below the gap and excludes it from its height, so its rounded
    // corners line up with the row's visible part.
    corners.subtract(Area(RoundRectangle2D.Double(
      left.toDouble(),
      (rowBounds.y + inset).toDouble(),
      (right - left).toDouble(),
      (rowBounds.height - inset).toDouble(),
      arc.toDouble(),
      arc.toDouble(),
    )))

    val config = GraphicsConfig(g)
    try {
      config.setupAAPainting()
      g.color = tree.getPathBackgroundWithoutHover(path, row) ?: tree.background
      g.fill(corners)
    }
    finally {
      config.restore()
    }
  }

  /** Tracks which top-level sections are expanded and invalidates the tree UI caches. */
  private fun updateExpansion(path: TreePath, expanded: Boolean) {
    val id = path.lastPathComponent.extractSessionTreeId() ?: return
    // Only root ids are tracked, since a gap depends only on whether the preceding top-level row
    // is expanded.
    if (!modelProvider().rootIds.contains(id)) {
      return
    }
    if (expanded) expandedTopLevelIds.add(id) else expandedTopLevelIds.remove(id)
    // Expansion changes the gap above the next section, so cached row layout is invalidated and
    // the tree repainted.
    tree?.ui?.let(TreeUtil::invalidateCacheAndRepaint)
  }

  companion object {
    /** Breathing room above a top-level section, in DIPs, when the section directly above it is collapsed. */
    private const val LEGACY_COLLAPSED_TOP_LEVEL_GAP_DIP = 4

    /** Breathing room above a top-level section, in DIPs, when the section directly above it is expanded. */
    private const val LEGACY_EXPANDED_TOP_LEVEL_GAP_DIP = 8
  }
}
