/*
 * Sets up a plain Tree as the agent-session list. It hides the root and installs the cell
 * renderer, hover background, session tooltip, expand controls and child-indent geometry, all
 * reading the model through modelProvider on each use. The renderer must be created first, because
 * the connector painter takes the renderer's leadingIconX. The connector painter is returned, not
 * installed, so the caller must paint it.
 */
@file:JvmName("AgentSessionsTreeKt")

package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.frontend.session.toolwindow.tree.isSelectableSessionTreeId
import com.intellij.openapi.Disposable
import com.intellij.ui.treeStructure.Tree
import java.awt.Container
import java.awt.Point
import javax.swing.JTree

private const val COLLAPSED_TOP_LEVEL_GAP: Int = 4
private const val EXPANDED_TOP_LEVEL_GAP: Int = 8

/**
 * Trees that are not an AgentSessionsTree have no row spacing and report a zero top inset.
 */
internal fun JTree.sessionTreeRowTopInset(id: SessionTreeId): Int = (this as? AgentSessionsTree)?.rowSpacing?.topInset(id) ?: 0

internal fun installAgentSessionsTreePresentation(
  tree: Tree,
  modelProvider: () -> SessionTreeModel,
  rowActionsOverlay: AgentThreadsTreeRowActionsOverlay? = null,
  metadataLayoutProvider: ThreadTreeThreadMetadataLayoutProvider,
  parentDisposable: Disposable,
  presentation: () -> SessionTreePresentation = { SessionTreePresentation.SECTIONS },
  multilineSessionRenderer: () -> Boolean = { false },
): AgentThreadsTreeCascadeConnectorPainter {
  tree.isRootVisible = false
  tree.showsRootHandles = true

  val threadRenderer = installThreadTreeCellRenderer(
    tree = tree,
    modelProvider = modelProvider,
    rowActionsOverlay = rowActionsOverlay,
    metadataLayoutProvider = metadataLayoutProvider,
    presentation = presentation,
    multilineSessionRenderer = multilineSessionRenderer,
  )
  val cascadeConnectorPainter = AgentThreadsTreeCascadeConnectorPainter(
    tree = tree,
    nodeResolver = { treeId: SessionTreeId -> modelProvider().entriesById[treeId]?.node },
    leadingIconXResolver = threadRenderer::leadingIconX,
  )
  // The predicate is true for rows with no session id and for selectable ids, so only rows whose
  // id is not selectable lose the hover background.
  installAgentSessionsTreeHoverBackground(tree, parentDisposable) { row ->
    val id = tree.getPathForRow(row)?.lastPathComponent?.let(::extractSessionTreeId)
    id == null || isSelectableSessionTreeId(modelProvider(), id)
  }
  // The tooltip model is built when the tooltip is requested, using the current time and the
  // current model.
  AgentThreadsTreeSessionTooltip(tree) { id ->
    buildAgentSessionsTreeTooltipModel(
      model = modelProvider(),
      id = id,
      now = System.currentTimeMillis(),
      estimatedCostViewState = metadataLayoutProvider.estimatedCostViewState,
    )
  }.install(parentDisposable)
  installAgentSessionsTreeExpandControls(tree, presentation)
  // Each option is a lambda, so indent geometry follows later changes to the model and
  // presentation.
  installAgentSessionsTreeChildIndent(
    tree = tree,
    presentation = presentation,
    topLevelChevronOnHover = { showsTopLevelChevronOnHover(modelProvider(), presentation()) },
    topLevelRowsReserveChevronSlot = { modelProvider().topLevelRowsReserveChevronSlot },
    railShapedWorktrees = {
      modelProvider().rootIds.any {
        // Rails are worktree-shaped when any root is a project, a session group or a top-level
        // session group.
        it is SessionTreeId.Project || it is SessionTreeId.SessionGroup || it is SessionTreeId.TopLevelSessionGroup
      }
    },
  )
  return cascadeConnectorPainter
}

internal fun Container.getMousePositionOrNull(allowChildren: Boolean): Point? {
  // AWT may throw ArrayIndexOutOfBoundsException here; treat it as an unknown mouse position.
  return try {
    getMousePosition(allowChildren)
  }
  catch (e: ArrayIndexOutOfBoundsException) {
    null
  }
}
