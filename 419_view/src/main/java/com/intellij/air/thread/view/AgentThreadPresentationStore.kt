/*
 * Builds the title, activity and colour shown for an agent thread view file. Pending threads use
 * the bootstrap values stored on the file as they are. Concrete threads build a session address
 * from the file's ids and ask AgentThreadPresentationStateService to resolve it. If any step
 * yields nothing (a missing id, no live application, no service or no resolved state), the
 * bootstrap values are used with activity forced to READY.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentThreadPresentationStateService
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceOrNull

/**
 * Returns null as soon as the agent, launch target or workspace id is missing; sessionId is passed
 * on unchecked.
 */
internal fun AgentThreadViewVirtualFile.threadAddressOrNull(): AgentSessionAddress? {
  val agentId = agentId ?: return null
  val launchTargetId = launchTargetId ?: return null
  val sessionWorkspaceId = sessionWorkspaceId ?: return null
  return sessionWorkspaceId.presentationAddressOf(
    agentId = agentId,
    launchTargetId = launchTargetId,
    sessionId = sessionId,
  )
}

internal fun SessionWorkspaceId.presentationAddressOf(
  agentId: String,
  launchTargetId: String,
  sessionId: String,
): AgentSessionAddress? {
  // The workspace id goes in as its legacy backend path string, and create may itself return null.
  return AgentSessionAddress.create(toLegacyBackendPathString(), agentId, launchTargetId, sessionId)
}

internal fun resolveAgentThreadViewThreadPresentation(file: AgentThreadViewVirtualFile): AgentThreadPresentation {
  val threadPresentation = AgentThreadPresentation(
    title = file.bootstrapThreadTitle,
    activity = file.bootstrapThreadActivity,
    userColor = file.bootstrapThreadUserColor,
  )
  if (file.isPendingThread) {
    return threadPresentation
  }

  // A concrete thread never falls back to its bootstrap activity; it shows READY instead.
  val concreteThreadFallback = threadPresentation.copy(activity = AgentSessionActivity.READY)
  val address = file.threadAddressOrNull() ?: return concreteThreadFallback
  val application = ApplicationManager.getApplication()
  if (application == null || application.isDisposed()) {
    return concreteThreadFallback
  }
  val presentationStateService = application.serviceOrNull<AgentThreadPresentationStateService>()
    ?: return concreteThreadFallback
  val presentation = presentationStateService.resolve(address) ?: return concreteThreadFallback
  // Sub-agent files always keep the bootstrap title, and so does a resolved title that is blank,
  // such as "".
  val title = if (file.subAgentId == null && presentation.title.isNotBlank()) {
    presentation.title
  } else {
    threadPresentation.title
  }
  // Every field except the title comes from the resolved state, so the bootstrap user colour is
  // dropped here.
  return AgentThreadPresentation(
    title = title,
    activity = presentation.activity,
    updatedAt = presentation.updatedAt,
    userColor = presentation.userColor,
    activityOccurrence = presentation.activityOccurrence,
  )
}
