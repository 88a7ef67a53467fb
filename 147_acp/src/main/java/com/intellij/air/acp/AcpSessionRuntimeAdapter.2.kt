/*
 * Provides helpers for the ACP session runtime. One finds the last provider-visible agent message
 * up to a chosen turn. One turns a launch request into prompt preferences, and one picks the
 * initial prompt mode. They share no state; each reads only its receiver or argument, and only the
 * full-access refusal path writes to the file-level logger.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.events.messages.AgentMessageLifecycle
import com.intellij.air.backend.session.api.SessionLaunchRequest
import com.intellij.air.backend.session.log.models.MessageRole
import com.intellij.air.backend.session.log.models.SessionMessage
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.normalizeLegacyCodexAcpGenerationPreferences
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.toSessionPromptPreferences
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.VisibleForTesting

private val LOG = Logger.getInstance(AcpSessionRuntimeAdapter::class.java)

@VisibleForTesting
fun SessionProjection.lastProviderForkMessageAtTurn(turnId: String?): SessionMessage? {
  // With no turn id the whole transcript counts, so the result is the last qualifying agent
  // message overall.
  var selectedTurnFound = turnId == null
  var inSelectedTurn = turnId == null
  var candidate: SessionMessage? = null
  for (entry in transcript) {
    // Top-level user messages mark turn starts; meeting the next one after the selected turn stops
    // the scan.
    if (entry is SessionMessage && entry.role == MessageRole.User && entry.parentToolCallId == null) {
      if (turnId != null && inSelectedTurn) {
        break
      }

      inSelectedTurn = entry.id == turnId
      selectedTurnFound = selectedTurnFound || inSelectedTurn
      continue
    }

    if (entry is SessionMessage
        && entry.role == MessageRole.Agent
        && entry.parentToolCallId == null
        && AgentMessageLifecycle.protocolMessageIdFromVisibleSegmentId(entry.id) != null) {
      // The candidate also updates in earlier turns, so for U1 A1 U2 A2 U3 A3 and turn U2 it
      // yields A2, and if U2 had no such message it yields A1.
      candidate = entry
    }
  }

  // A turn id matching no user message yields null even when a candidate was seen.
  return candidate.takeIf { selectedTurnFound }
}

private fun supportsRuntimeArchive(agentId: AcpAgentId): Boolean {
  // Only this one exact id gets true.
  return agentId.fullId == "acp.registry.codex-acp"
}

@VisibleForTesting
fun acpLaunchPromptPreferences(request: SessionLaunchRequest): List<SessionPromptPreference>? {
  val requestedSessionModeId = request.sessionModeId
  if (requestedSessionModeId == null &&
      (request.launchMode == AgentThreadLaunchMode.FULL_ACCESS || request.sessionModeKind == AgentModeKind.FULL_ACCESS)) {
    // A full-access request that names no provider session mode is not launched.
    LOG.warn("[${request.threadId}] launch refused: a static full-access request names no provider mode to park")
    return null
  }
  // Normalized generation preferences come first, then the session mode when one was requested.
  return buildList {
    addAll(normalizeLegacyCodexAcpGenerationPreferences(request.route.targetId, request.generationPreferences).toSessionPromptPreferences())
    if (requestedSessionModeId != null) {
      add(SessionPromptPreference(SessionPromptPreferenceTarget.SESSION_MODE, requestedSessionModeId))
    }
  }
}

@VisibleForTesting
fun SessionLaunchRequest.planPromptModeForRuntime(): com.intellij.air.shared.prompt.AgentInitialMessageMode {
  // A missing initial prompt counts as STANDARD.
  val requestedMode = initialPrompt?.mode ?: com.intellij.air.shared.prompt.AgentInitialMessageMode.STANDARD
  // A plan initial message becomes STANDARD when the launch already requested the Plan session mode.
  return if (requestedMode == com.intellij.air.shared.prompt.AgentInitialMessageMode.PLAN && sessionModeId != null && sessionModeKind == com.intellij.air.shared.core.thread.AgentModeKind.PLAN) {
    com.intellij.air.shared.prompt.AgentInitialMessageMode.STANDARD
  }
  else {
    requestedMode
  }
}
