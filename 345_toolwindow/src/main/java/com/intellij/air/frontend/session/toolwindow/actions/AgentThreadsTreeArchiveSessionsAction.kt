/*
 * Archives sessions from the tree popup by handing the popup plumbing to
 * `AgentThreadsTreePopupArchiveStateAction`. It tells that base class to take the context's
 * `archiveSessionIds` as its archive ids. `performOnTargets` then passes the context's project,
 * the target ids and the fixed `entryPoint` to the `archiveSessions` function. By default that
 * function is `archiveSessionsThroughToolWindowModel`.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import javax.swing.Icon

/**
 * Archives the currently targeted sessions through the Agent Sessions tool-window model,
 * reporting the given [entryPoint].
 */
open class AgentThreadsTreeArchiveSessionsAction(
  resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val entryPoint: AgentEntryPoint,
  singleTextKey: String,
  countTextKey: String,
  descriptionKey: String? = null,
  presentationIcon: Icon? = null,
  private val archiveSessions: (
    project: Project,
    sessionIds: List<SessionId>,
    entryPoint: AgentEntryPoint,
  ) -> Unit = ::archiveSessionsThroughToolWindowModel,
) : AgentThreadsTreePopupArchiveStateAction(
  resolveContext = resolveContext,
  resolveArchiveSessionIds = { it.archiveSessionIds },
  singleTextKey = singleTextKey,
  countTextKey = countTextKey,
  descriptionKey = descriptionKey,
  presentationIcon = presentationIcon,
) {
  // Being final, this step cannot be overridden. Subclasses and callers change the archiving only
  // by passing a different `archiveSessions` function.
  final override fun performOnTargets(e: AnActionEvent, context: AgentThreadsTreePopupActionContext, targets: List<SessionId>) {
    archiveSessions(context.project, targets, entryPoint)
  }
}
