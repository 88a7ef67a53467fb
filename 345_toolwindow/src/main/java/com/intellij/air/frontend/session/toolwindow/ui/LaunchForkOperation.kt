/*
 * Turns a fork into an opened thread view. It settles on one fork reference, logs the outcome with
 * the caller's context, and asks the API to open and focus that thread.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.air.thread.view.AgentSessionForkRef
import com.intellij.air.thread.view.AgentSessionForkResult
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull

/**
 * Completes a session fork: uses the contributed result when it already holds a fork, otherwise asks
 * the backend for one, then opens the forked thread. Returns false when no fork was produced.
 */
internal suspend fun launchForkOperation(
  contributed: AgentSessionForkResult?,
  request: suspend (AgentThreadsToolWindowModelApi) -> AgentThreadsToolWindowThreadRefDto?,
  api: AgentThreadsToolWindowModelApi,
  context: String,
  project: Project?,
): Boolean {
  // A contributed Completed result wins and request is never called. Any other contributed value,
  // null included, falls back to request, and its DTO is copied field by field into an
  // AgentSessionForkRef.
  val fork = (contributed as? AgentSessionForkResult.Completed)?.ref
         ?: request(api)?.let { AgentSessionForkRef(it.workspaceId, it.projectDirectory, it.threadId) }
  // When both sources are empty there is nothing to open, so the open call is skipped.
  if (fork == null) {
    LOG.warn("Session fork failed: the backend returned no fork; $context")
    return false
  }
  LOG.info("Session fork created: $context, destination=${fork.threadId}, directory=${fork.projectDirectory}")

  // A null project, or one without an id, leaves resolvedSessionProjectId null.
  val projectId = project?.projectIdOrNull()
  api.openThreadById(
    workspaceId = fork.workspaceId,
    projectDirectory = fork.projectDirectory,
    threadId = fork.threadId,
    resolvedSessionProjectId = projectId,
    entryPoint = AgentEntryPoint.TREE_POPUP,
    openMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    sourceSurfaceKey = AgentThreadInteractionSurfaces.NATIVE,
  )
  // This is logged after openThreadById returns, so it only records that the thread was requested
  // to open.
  LOG.info("Session fork open requested: $context, destination=${fork.threadId}")
  return true
}
