package com.intellij.air.frontend.session.actions.grouping

import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode
import com.intellij.openapi.vcs.changes.ui.ChangesGroupingPolicy
import com.intellij.openapi.vcs.changes.ui.ChangesGroupingPolicyFactory
import com.intellij.openapi.vcs.changes.ui.SimpleChangesGroupingPolicy
import com.intellij.openapi.vcs.changes.ui.StaticFilePath
import javax.swing.tree.DefaultTreeModel

/**
 * Groups `Changes` view by the agent session each file belongs to.
 *
 * The actual path→session map is computed by [AgentSessionChangesIndex];
 * this policy only forwards each tree node to the matching helper node.
 */
class AgentSessionChangesGroupingPolicy(
  private val index: AgentSessionChangesIndex,
  model: DefaultTreeModel,
) : SimpleChangesGroupingPolicy<AgentSessionChangesGroup>(model) {

  override fun getGroupRootValueFor(nodePath: StaticFilePath, node: ChangesBrowserNode<*>): AgentSessionChangesGroup? {
    if (!index.hasSessions) return null  // effectively disable when no sessions known
    // Paths with no session but present in the index fall into the shared Other group. Paths the
    // index does not know return null, so they join no session group.
    return index.findSession(nodePath.path)
           ?: if (index.knows(nodePath.path)) AgentSessionChangesGroup.Other else null
  }

  /**
   * Group nodes are marked as helper nodes.
   */
  override fun createGroupRootNode(value: AgentSessionChangesGroup): ChangesBrowserNode<*> =
    AgentSessionChangesBrowserNode(value, index).apply { markAsHelperNode() }

  /**
   * Creates the grouping policy from the project's current session index.
   */
  class Factory : ChangesGroupingPolicyFactory() {
    override fun createGroupingPolicy(project: Project, model: DefaultTreeModel): ChangesGroupingPolicy {
      // The index is read once here and held for this policy's lifetime, so later index updates
      // need a new policy.
      val index = AgentSessionChangesGroupingService.getInstance(project).currentIndex()
      return AgentSessionChangesGroupingPolicy(index, model)
    }
  }
}
