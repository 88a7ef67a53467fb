/*
 * Finds the changes tree for an action event, reads which agent session header is selected in it,
 * and turns that coordinate into a SessionId. A selection counts only when exactly one
 * AgentSessionChangesNode is among the exactly selected nodes. take(2) stops the scan at the
 * second match, and singleOrNull then gives null.
 */
@file:JvmName("OpenAgentSessionFromChangesActionKt")

package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.threads.model.AgentSessionChangesNode
import com.intellij.air.shared.threads.model.AgentSessionCoordinate
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.vcs.changes.ui.ChangesListView
import com.intellij.openapi.vcs.changes.ui.ChangesTree
import com.intellij.openapi.vcs.changes.ui.VcsTreeModelData
import com.intellij.util.ui.UIUtil
import java.awt.Component
import javax.swing.JTree

// Exactly one session header selected = unambiguous intent.
internal fun selectedAgentSessionInChangesTree(tree: JTree): AgentSessionCoordinate? =
  VcsTreeModelData.exactlySelected(tree)
    .iterateRawNodes()
    .filter(AgentSessionChangesNode::class.java)
    .take(2)
    .toList()
    .singleOrNull()
    ?.agentSessionCoordinate

internal fun selectedCoordinate(e: AnActionEvent): AgentSessionCoordinate? = changesTree(e)?.let(::selectedAgentSessionInChangesTree)

private fun changesTree(e: AnActionEvent): ChangesTree? {
  // The ChangesListView data key comes first. Otherwise the context component is used if it is a
  // ChangesTree, or else its nearest ChangesTree ancestor. With no context component the result is
  // null.
  val realTree = e.getData(ChangesListView.DATA_KEY) ?: run {
    val context: Component = e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) ?: return null
    context as? ChangesTree ?: UIUtil.getParentOfType(ChangesTree::class.java, context)
  }
  return realTree
}

/**
 * Throws IllegalStateException when the tree path yields no workspace id.
 */
internal fun AgentSessionCoordinate.toSessionId(): SessionId = SessionId(
  workspaceId = checkNotNull(treePath.toBackendSessionWorkspaceIdOrNull()) { "Agent session coordinate path must not be blank" },
  agentId = agentId,
  launchTargetId = launchTargetId,
  providerSessionId = providerSessionId,
)
