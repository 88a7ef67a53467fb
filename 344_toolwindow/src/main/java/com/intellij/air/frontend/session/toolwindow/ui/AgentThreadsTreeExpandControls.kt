package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.icons.AirFrontendSessionToolwindowIcons
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeProjectRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconContext
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceIconRole
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceKind
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.ui.ClientProperty
import com.intellij.ui.hover.TreeHoverListener
import com.intellij.ui.tree.ui.Control
import com.intellij.ui.tree.ui.DefaultControl
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.tree.TreeUtil
import java.awt.Point
import javax.swing.Icon
import javax.swing.JTree
import javax.swing.tree.TreePath

// Installs a custom row control that indents rows and applies a per-row top inset,
// unless the presentation uses the platform row geometry.
fun installAgentSessionsTreeExpandControls(
  tree: Tree,
  presentation: () -> SessionTreePresentation = { SessionTreePresentation.SECTIONS },
  rowTopInset: (SessionTreeId) -> Int = { sessionTreeRowTopInset(tree, it) },
) {
  // One chevron control is shared by every row rather than created per path.
  val chevronControl = DefaultControl()
  ClientProperty.put(
    tree,
    Control.CUSTOM_CONTROL,
    java.util.function.Function { path: TreePath ->
      val currentPresentation = presentation()
      if (currentPresentation.usesPlatformRowGeometry) {
        // Returning null gives this path no custom control.
        return@Function null
      }
      SessionTreeRowControl(
        control = chevronControl,
        indentLevel = rowIndentLevel(path, currentPresentation),
        topInset = extractSessionTreeId(path.lastPathComponent)?.let(rowTopInset) ?: 0,
      )
    }
  )
}

// Counts the non-header ancestors between the top-level row and the last path component.
private fun rowIndentLevel(path: TreePath, presentation: SessionTreePresentation): Int {
  var level = 0
  // Index 0 is the root and the last component is the row itself, so only the ancestors in between
  // count. For a path of 4 components whose component 1 is a header, indices 1 and 2 are checked
  // and the level is 1.
  for (index in 1 until path.pathCount - 1) {
    if (!presentation.isHeaderRow(extractSessionTreeId(path.getPathComponent(index)))) {
      level++
    }
  }
  return level
}

// Installs the painter that lays out child indentation and top-level chevrons.
fun installAgentSessionsTreeChildIndent(
  tree: Tree,
  presentation: () -> SessionTreePresentation = { SessionTreePresentation.SECTIONS },
  topLevelChevronOnHover: () -> Boolean = { false },
  topLevelRowsReserveChevronSlot: () -> Boolean = { true },
  collapseTopLevelChildIndent: () -> Boolean,
) {
  ClientProperty.put(
    tree,
    Control.Painter.KEY,
    AgentSessionsTreePainter(
      presentation,
      topLevelChevronOnHover,
      topLevelRowsReserveChevronSlot,
      collapseTopLevelChildIndent
    ),
  )
}

// Wraps the default tree hover listener, suppressing hover for rows the filter rejects
// and repainting the rows whose hover state changed.
fun installAgentSessionsTreeHoverBackground(
  tree: Tree,
  parentDisposable: Disposable,
  isRowHoverable: (row: Int) -> Boolean,
): TreeHoverListener {
  val delegate = TreeHoverListener.DEFAULT as TreeHoverListener
  val listener = object : TreeHoverListener() {
    override fun onHover(tree: JTree, row: Int) {
      // Read before the delegate runs, because the delegate replaces the stored hovered row and
      // the two values are compared below.
      val previousRow = getHoveredRow(tree)
      // A negative row means the pointer left the rows and passes through unchanged; a row the
      // filter rejects becomes -1, so hover is cleared rather than left on the previous row.
      val hoveredRow = if (row < 0 || isRowHoverable(row)) row else -1
      delegate.onHover(tree, hoveredRow)
      // Both rows are repainted so the old highlight is erased as well as the new one drawn; this
      // happens only for AgentSessionsTree.
      if (previousRow != hoveredRow && tree is AgentSessionsTree) {
        TreeUtil.repaintRow(tree, previousRow)
        TreeUtil.repaintRow(tree, hoveredRow)
      }
    }
  }
  // The listener is removed when the parent disposable is disposed.
  listener.addTo(tree, parentDisposable)
  return listener
}

/** Chooses the project row icon from availability, role, presentation, expansion and current state. */
fun projectRowIcon(
  node: SessionTreeNode.Project,
  expanded: Boolean,
  presentation: SessionTreePresentation = SessionTreePresentation.SECTIONS,
): Icon {
  // An unavailable project shows the warning icon even when it is a scratch project.
  if (!node.isAvailable()) return AllIcons.General.Warning
  val baseIcon = when {
    node.role == SessionTreeProjectRole.SCRATCH -> AllIcons.Scope.Scratches
    presentation.usesPlatformProjectRowLook -> AllIcons.Nodes.Folder
    expanded && node.isCurrent() -> AirFrontendSessionToolwindowIcons.Folders.FolderOpened
    expanded -> AirFrontendSessionToolwindowIcons.Folders.FolderOpenedDimmed
    node.isCurrent() -> AirFrontendSessionToolwindowIcons.Folders.Folder
    else -> AirFrontendSessionToolwindowIcons.Folders.FolderDimmed
  }
  // The contributor may decorate or replace the base icon.
  return AgentSessionTreeWorkspaceContributor.presentation(
    AgentSessionTreeWorkspaceIconContext(
      workspaceKind = AgentSessionTreeWorkspaceKind.PROJECT,
      iconRole = AgentSessionTreeWorkspaceIconRole.PROJECT_ROW,
    ),
    baseIcon = baseIcon,
  ).icon
}

private const val ROW_ICON_SIZE: Int = 16

private const val ROW_ICON_LEFT_INSET: Int = 8

private const val ROW_ICON_LABEL_GAP: Int = 6

private const val ROW_CHEVRON_LABEL_GAP: Int = 8

private const val ROW_INDENT_STEP: Int = 12

private const val TOP_LEVEL_DEPTH: Int = 1

/** Top-level chevrons show on hover only when grouped by project and not using the platform row geometry. */
fun showsTopLevelChevronOnHover(
  model: SessionTreeModel,
  presentation: SessionTreePresentation,
): Boolean = model.groupsByProject && !presentation.usesPlatformRowGeometry

// Whether the point lies within the icon slot of an expandable top-level row.
fun isLocationInTopLevelIconChevron(tree: JTree, path: TreePath, point: Point): Boolean {
  // Leaf rows have no chevron, so they never accept the click.
  if (!isTopLevelTreeRow(tree, path) || tree.model.isLeaf(path.lastPathComponent)) {
    return false
  }
  val bounds = tree.getPathBounds(path) ?: return false
  // The slot width is scaled, so at a 2x scale a click is accepted in the 32 pixels starting at
  // the row's left edge.
  return point.x in bounds.x until (bounds.x + JBUI.scale(ROW_ICON_SIZE))
}

fun isTopLevelTreeRow(tree: JTree, path: TreePath): Boolean = TreeUtil.getNodeDepth(tree, path) == TOP_LEVEL_DEPTH

// Icon of the pinned section's control.
internal fun getPinnedSectionControlIcon(): Icon {
  return AllIcons.General.Pin
}

// Rows that show only text: the load-more rows and the empty and unavailable placeholders.
fun isSessionTreeTextRow(node: SessionTreeNode?): Boolean =
  node is SessionTreeNode.MoreProjects
    || node is SessionTreeNode.MoreSessions
    || node is SessionTreeNode.MoreWorktrees
    || node == SessionTreeNode.NoSessions
    || node == SessionTreeNode.ProjectUnavailable
