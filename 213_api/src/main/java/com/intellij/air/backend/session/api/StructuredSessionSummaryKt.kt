package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces

import org.jetbrains.annotations.ApiStatus

/**
 * Maps a structured local-session summary with a launch target into the shared [AgentThread] payload,
 * provided its agent, log path and launch target match the expected ones.
 *
 * For a [StructuredSessionSummary], the identity's project directory must also match the path key's project path.
 */
@ApiStatus.Internal
fun StructuredLocalSessionSummary.toAgentThread(
  pathKey: SessionLogPathKey,
  expectedAgentId: AgentId,
  availableLaunchTargetIds: Set<AgentLaunchTargetId>,
): AgentThread? {
  // A summary without a launch target never maps to a thread. The local non-null value shadows the
  // property for use below.
  val launchTargetId = launchTargetId ?: return null
  // Any mismatch gives null rather than an exception. The project directory check applies only to
  // StructuredSessionSummary.
  if (agentId != expectedAgentId ||
      sessionRef.pathKey != pathKey ||
      launchTargetId !in availableLaunchTargetIds ||
      (this is StructuredSessionSummary && identity.projectDirectory != pathKey.projectPath)) {
    return null
  }
  // A null archived flag counts as not archived. Activity is always READY, and agentSessionId is
  // null for other summary types.
  return AgentThread(
    id = sessionRef.localSessionId.value,
    title = displayTitle,
    updatedAt = updatedAt,
    archived = archived == true,
    providerUpdatedAt = providerUpdatedAt,
    activity = AgentSessionActivity.READY,
    agentId = expectedAgentId,
    launchTargetId = launchTargetId,
    interactionSurfaces = AgentThreadInteractionSurfaces.NATIVE,
    localIdentity = sessionRef.localIdentity,
    agentSessionId = (this as? StructuredSessionSummary)?.identity?.sessionId?.value,
    lastUserPromptAt = lastUserPromptAt,
    cost = cost,
  )
}
