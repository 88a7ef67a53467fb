package com.intellij.air.acp.debug

import com.intellij.air.acp.replay.ACP_REPLAY_LAUNCH_TARGET_ID
import com.intellij.air.acp.replay.isAcpReplayThreadId
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionLaunchOutcome
import com.intellij.air.backend.session.api.SessionLaunchRequest
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.openapi.project.Project

/**
 * Adapter for imported ACP replay sessions: it can prepare a launch, but it never claims a session
 * ref and never accepts a prompt.
 */
class ImportedAcpSessionRuntimeAdapter : AgentSessionRuntimeAdapter {
  fun supports(targetId: AgentLaunchTargetId): Boolean {
    return targetId == ACP_REPLAY_LAUNCH_TARGET_ID
  }

  override fun handles(ref: SessionRef): Boolean {
    return false
  }

  override fun configurableProviders(ref: SessionRef) = AirConfigurableLlmProviders.Unsupported

  override suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
  ): SessionPromptAdmissionResult {
    // Prompts are always rejected, so an imported session cannot be sent input here.
    return SessionPromptAdmissionResult(accepted = false)
  }

  override suspend fun prepareLaunch(
    project: Project,
    request: SessionLaunchRequest,
  ): SessionLaunchOutcome {
    // Only replay thread ids are launchable; any other thread id fails with INTERNAL_ERROR.
    if (request.threadId.isAcpReplayThreadId()) {
      return SessionLaunchOutcome.Ready
    }
    return SessionLaunchOutcome.Failed(AgentPromptLaunchError.INTERNAL_ERROR)
  }

  override fun isReadyForPrompt(ref: SessionRef): Boolean {
    return false
  }

  override fun connectOnRestore(ref: SessionRef) {}
}
