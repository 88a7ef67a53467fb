/*
 * Works out the title, activity and color shown for a thread view file. Pending threads use the
 * file's bootstrap values as they are. Otherwise, the file's ids form a session address that is
 * looked up in AgentThreadPresentationStateService. Any missing piece falls back to the bootstrap
 * values with READY activity.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.AgentThreadPresentationStateService
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.threads.model.AgentThreadPresentation
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service

/**
 * Null when agentId or launchTargetId is null; projectPath and sessionId are passed on unchecked.
 */
fun AgentThreadViewVirtualFile.threadAddressOrNull(): AgentSessionAddress? {
  val agentId = agentId ?: return null
  val launchTargetId = launchTargetId ?: return null
  return AgentSessionAddress.create(
    agentId = agentId,
    launchTargetId = launchTargetId,
    projectPath = projectPath,
    sessionId = sessionId,
  )
}

fun resolveAgentThreadViewThreadPresentation(file: AgentThreadViewVirtualFile): AgentThreadPresentation {
  val bootstrapPresentation = AgentThreadPresentation(
    title = file.bootstrapThreadTitle,
    activity = file.bootstrapThreadActivity,
    userColor = file.bootstrapThreadUserColor,
  )
  if (file.isPendingThread) {
    return bootstrapPresentation
  }

  // A non-pending thread never shows its bootstrap activity, even when nothing can be resolved.
  val concreteFallback = bootstrapPresentation.copy(activity = AgentSessionActivity.READY)
  val address = file.threadAddressOrNull() ?: return concreteFallback
  val application = ApplicationManager.getApplication()
  // During startup or shutdown there may be no live application, so the service lookup is skipped.
  if (application == null || application.isDisposed) {
    return concreteFallback
  }

  val presentation = application.service<AgentThreadPresentationStateService>().resolve(address)
    ?: return concreteFallback
  // Sub-agent files always keep the bootstrap title, and so does a blank resolved title; for
  // example, subAgentId null with title " " still uses the bootstrap title.
  val resolvedTitle = if (file.subAgentId == null && presentation.title.isNotBlank()) {
    presentation.title
  }
  else {
    bootstrapPresentation.title
  }
  // Every field except the title comes from the resolved presentation, including userColor.
  return AgentThreadPresentation(
    title = resolvedTitle,
    activity = presentation.activity,
    updatedAt = presentation.updatedAt,
    userColor = presentation.userColor,
    activityOccurrence = presentation.activityOccurrence,
  )
}
