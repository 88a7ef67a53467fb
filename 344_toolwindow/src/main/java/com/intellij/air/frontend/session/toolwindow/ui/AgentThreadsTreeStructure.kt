/*
 * Adapts a SessionTreeModel to the generic id-keyed tree structure. The model, presentation mode
 * and multiline flag are all lambdas read on each call, so search text and row heights follow the
 * latest model and settings without rebuilding this object. Node presentation hashes let the base
 * class detect changed rows.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.utils.AirIdTreeStructure
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.frontend.session.toolwindow.tree.sessionTreeNodePresentation
import com.intellij.air.frontend.session.toolwindow.tree.shouldExpandOnDoubleClick
import com.intellij.air.frontend.session.toolwindow.tree.threadTreeNodeSearchText

/**
 * Tree structure over the [SessionTreeModel] supplied by [modelProvider].
 */
internal class AgentThreadsTreeStructure(
  private val modelProvider: () -> SessionTreeModel,
  private val presentation: () -> SessionTreePresentation = { SessionTreePresentation.SECTIONS },
  private val rowSpacing: AgentSessionsTreeRowSpacing? = null,
  private val multilineSessionRenderer: () -> Boolean = { false },
) : AirIdTreeStructure<SessionTreeId, SessionTreeNode>(SessionTreeId::class.java, modelProvider) {
  override fun presentationHash(node: SessionTreeNode): Int =
    node.sessionTreeNodePresentation().hashCode()

  override fun searchText(id: SessionTreeId): String =
    modelProvider().threadTreeNodeSearchText(id)

  override fun expandOnDoubleClick(node: SessionTreeNode): Boolean =
    node.shouldExpandOnDoubleClick()

  // Project rows are always reported as expandable, even when they have no children yet.
  override fun isNeverLeaf(id: SessionTreeId): Boolean = id is SessionTreeId.Project

  // Adds the row's top inset to the base estimate. When rowSpacing is null the inset is 0, so the
  // estimate is used unchanged.
  override fun rowHeightEstimate(id: SessionTreeId, node: SessionTreeNode): Int =
    threadTreeRowHeightEstimate(
      node = node,
      presentation = presentation(),
      multilineSessionRenderer = multilineSessionRenderer(),
    ) + (rowSpacing?.topInset(id) ?: 0)
}
