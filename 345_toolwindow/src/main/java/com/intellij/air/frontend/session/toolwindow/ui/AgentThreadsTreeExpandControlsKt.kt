/*
 * Installs per-row expand controls, a child-indent painter and hover filtering on the agent
 * sessions tree. For each row path, the tree asks the CUSTOM_CONTROL function for a
 * SessionTreeRowControl derived from the row's id and its resolved node. That control sets the
 * gutter icon, whether header rows put the handle in the prefix, leaf status for text rows, and an
 * indent level. One chevron control and one project icon cache are created per install and shared
 * by all rows.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.ui.ClientProperty
import com.intellij.ui.hover.TreeHoverListener
import com.intellij.ui.tree.ui.Control
import com.intellij.ui.tree.ui.DefaultControl
import com.intellij.ui.treeStructure.Tree
import java.util.function.Function
import javax.swing.Icon
import javax.swing.JTree
import javax.swing.tree.TreePath

private const val ROW_ICON_SIZE = 16
private const val PROJECT_ROW_ICON_SIZE = 20

private const val ROW_ICON_LEFT_INSET: Int = 8
private const val ROW_ICON_LABEL_GAP: Int = 6
private const val ROW_CHEVRON_LABEL_GAP: Int = 8

fun installAgentSessionsTreeExpandControls(
  tree: Tree,
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
) {
  val chevronControl = DefaultControl()
  // One tree-scoped cache serves every project row.
  val projectIconCache = ProjectRowIconCache()
  ClientProperty.put(
    tree,
    Control.CUSTOM_CONTROL,
    Function<TreePath, Control> { path ->
      val sessionTreeId = extractSessionTreeId(path.lastPathComponent)
      SessionTreeRowControl(
        chevronControl = chevronControl,
        gutterIcon = sessionTreeId.rowGutterIcon(nodeResolver, projectIconCache),
        includeHandleInPrefix = isSessionTreeHeaderRow(sessionTreeId),
        leaf = isSessionTreeTextRow(if (sessionTreeId != null) nodeResolver(sessionTreeId) else null),
        indentLevel = path.rowIndentLevel(),
      )
    },
  )
}

private fun SessionTreeId?.rowGutterIcon(
  nodeResolver: (SessionTreeId) -> SessionTreeNode?,
  projectIconCache: ProjectRowIconCache,
): (() -> Icon)? =
  when (this) {
    // Icons are looked up each time the returned function is called.
    SessionTreeId.Pinned -> ::getPinnedSectionControlIcon
    is SessionTreeId.Project ->
      (nodeResolver(this) as? SessionTreeNode.Project)?.let { project ->
        { projectIconCache.iconFor(project) }
      }
    else -> null
  }

/**
 * Number of ancestors of this path, excluding the root and the row itself, that are not header rows
 * ([isSessionTreeHeaderRow]).
 */
private fun TreePath.rowIndentLevel(): Int {
  var level = 0
  // Example: for root › Project › Session › Child, pathCount is 4, so i is 1 to 2. Project is a
  // header and is skipped, and Session counts, giving level 1.
  for (i in 1 until pathCount - 1) {
    if (!isSessionTreeHeaderRow(extractSessionTreeId(getPathComponent(i)))) {
      level++
    }
  }
  return level
}

fun installAgentSessionsTreeChildIndent(tree: Tree, collapseTopLevelChildIndent: () -> Boolean) {
  // The painter receives the lambda itself, not its current value.
  ClientProperty.put(tree, Control.Painter.KEY, AgentSessionsTreePainter(collapseTopLevelChildIndent))
}

/**
 * Installs a hover listener that reports no hovered row for rows rejected by [isRowHoverable].
 */
fun installAgentSessionsTreeHoverBackground(
  tree: Tree,
  parentDisposable: Disposable,
  isRowHoverable: (row: Int) -> Boolean,
): TreeHoverListener {
  // A hover row of -1 means no row is hovered.
  val delegate = TreeHoverListener.DEFAULT as TreeHoverListener
  return object : TreeHoverListener() {
      override fun onHover(tree: JTree, row: Int) {
        // Negative rows pass through unchanged; isRowHoverable is consulted only for real row
        // indices.
        delegate.onHover(tree, if (row >= 0 && !isRowHoverable(row)) -1 else row)
      }
    }
    .also { it.addTo(tree, parentDisposable) }
}

fun getPinnedSectionControlIcon(): Icon = AllIcons.General.Pin

fun isSessionTreeTextRow(node: SessionTreeNode?): Boolean =
  when (node) {
    is SessionTreeNode.MoreProjects,
    is SessionTreeNode.MoreSessions,
    SessionTreeNode.NoSessions,
    SessionTreeNode.ProjectUnavailable,
      -> true
    else -> false
  }

/**
 * Whether [id] is a header row: the pinned section, a project, or a session group.
 */
fun isSessionTreeHeaderRow(id: SessionTreeId?): Boolean =
  id == SessionTreeId.Pinned ||
    id is SessionTreeId.Project ||
    id is SessionTreeId.SessionGroup ||
    id is SessionTreeId.TopLevelSessionGroup
