/*
 * Groups changed-file nodes in a VCS changes tree by agent session, using an index that a project
 * service supplies. The tree asks Factory for a policy, and Factory takes the service's current
 * index at that moment. Each node path is then mapped to a session group, to the shared Other
 * group, or to nothing, and each group gets its own helper root node.
 */
package com.intellij.air.backend.session.runtime.grouping

import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode
import com.intellij.openapi.vcs.changes.ui.ChangesGroupingPolicy
import com.intellij.openapi.vcs.changes.ui.ChangesGroupingPolicyFactory
import com.intellij.openapi.vcs.changes.ui.SimpleChangesGroupingPolicy
import com.intellij.openapi.vcs.changes.ui.StaticFilePath

import javax.swing.tree.DefaultTreeModel

internal class BackendAgentSessionChangesGroupingPolicy(
  private val index: BackendAgentSessionChangesIndex,
  model: DefaultTreeModel,
) : SimpleChangesGroupingPolicy<BackendAgentSessionChangesGroup>(model) {

  override fun getGroupRootValueFor(nodePath: StaticFilePath, node: ChangesBrowserNode<*>): BackendAgentSessionChangesGroup? {
    // An index without sessions disables this grouping completely, so even paths the index knows
    // stay ungrouped.
    if (!index.hasSessions) return null
    val filePath = nodePath.path
    // A session match wins; a path known only outside sessions goes to Other; an unknown path
    // returns null and is not grouped by this policy.
    return index.findSession(filePath)
           ?: if (index.knows(filePath)) BackendAgentSessionChangesGroup.Other else null
  }

  override fun createGroupRootNode(value: BackendAgentSessionChangesGroup): ChangesBrowserNode<*> =
    BackendAgentSessionChangesBrowserNode(value, index).also { it.markAsHelperNode() }

  class Factory : ChangesGroupingPolicyFactory() {
    override fun createGroupingPolicy(project: Project, model: DefaultTreeModel): ChangesGroupingPolicy =
      BackendAgentSessionChangesGroupingPolicy(
        checkNotNull(project.getService(BackendAgentSessionChangesGroupingService::class.java)).currentIndex(),
        model,
      )
  }
}
