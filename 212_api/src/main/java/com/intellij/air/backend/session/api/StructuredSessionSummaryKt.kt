/*
 * Turns structured session summaries into AgentThread rows. The status comes from the
 * completed-turn timestamp, and summaries from a different agent, log path, project or launch
 * target are dropped.
 */
@file:JvmName("StructuredSessionSummaryKt")

package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentSessionOrigin
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import org.jetbrains.annotations.ApiStatus

/**
 * A summary never has a pending decision here. The turn counts as finished exactly when
 * completedTurnEndedAt is set: a timestamp gives turnFinished true, and null gives false.
 */
@ApiStatus.Internal
fun StructuredLocalSessionSummary.status(): AirSessionStatus = AirSessionStatus.of(pendingDecision = null, turnFinished = completedTurnEndedAt != null, completedTurnEndedAt = completedTurnEndedAt)

@ApiStatus.Internal
fun StructuredLocalSessionSummary.toAgentThread(
  pathKey: SessionLogPathKey,
  expectedAgentId: AgentId,
  availableLaunchTargetIds: Set<AgentLaunchTargetId>,
): AgentThread? {
  // A summary with no saved launch target returns null right away.
  val savedLaunchTargetId = launchTargetId ?: return null
  // All three checks must pass. For example, a summary whose launch target is missing from
  // availableLaunchTargetIds returns null, even if its agent and path match.
  if (agentId != expectedAgentId || sessionRef.pathKey != pathKey || savedLaunchTargetId !in availableLaunchTargetIds) {
    return null
  }
  // Only identity-bound summaries are checked against the project path; other summary kinds skip
  // this check.
  if (this is StructuredSessionSummary && identity.projectDirectory != pathKey.projectPath) {
    return null
  }

  val status = status()
  // The title falls back to the local session id, and a null archived flag counts as false.
  // structuredSessionId is set only for identity-bound summaries.
  return AgentThread(
    id = sessionRef.localSessionId.value,
    title = automaticTitle ?: sessionRef.localSessionId.value,
    updatedAt = updatedAt,
    archived = archived == true,
    providerUpdatedAt = providerUpdatedAt,
    activity = status.activity,
    agentId = expectedAgentId,
    launchTargetId = savedLaunchTargetId,
    cost = cost,
    interactionSurface = AgentThreadInteractionSurfaces.NATIVE,
    localIdentity = sessionRef.localIdentity,
    structuredSessionId = (this as? StructuredSessionSummary)?.identity?.sessionId,
    lastUserPromptAt = lastUserPromptAt,
    completedTurnEndedAt = status.completedTurnEndedAt,
    origin = AgentSessionOrigin.User,
    forkedFrom = forkedFrom,
  )
}

/**
 * Wraps an unbound summary with an identity, producing the identity-bound form that toAgentThread
 * checks against the project path.
 */
@ApiStatus.Internal
fun StructuredUnboundSessionSummary.withIdentity(identity: AgentSessionIdentity): StructuredSessionSummary {
  return StructuredSessionSummary(identity, this)
}
