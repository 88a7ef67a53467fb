/*
 * Registers the replay agent for imported ACP sessions: it reads structured ACP sessions from the
 * replay agent and launch target, exposes a single launch contribution, and presents itself with a
 * JSON file icon. Its CLI is always reported as unavailable. Both resume and new-thread launches
 * are handed to the structured session launch specs, and the requested launch mode is never used.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.replay.ACP_REPLAY_AGENT_ID
import com.intellij.air.acp.replay.ACP_REPLAY_LAUNCH_TARGET_ID
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.backend.session.log.ChainedSessionPredecessorResolverImpl
import com.intellij.air.backend.session.log.StructuredSessionLaunchSpecs
import com.intellij.air.backend.session.log.StructuredSessionSource
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.icons.AllIcons

/**
 * Passed to the presentation as the create-thread action id.
 */
private const val ACP_REPLAY_CREATE_ACP_THREAD_ACTION_ID: String = "toolwindow.action.new.thread.acp"
/**
 * Bundle key passed to the presentation for the CLI error message.
 */
private const val ACP_REPLAY_CLI_ERROR_MESSAGE_KEY: String = "toolwindow.error.acp.cli"

internal class ImportedAcpSessionDescriptor : AgentDescriptor {
  override val agentId = ACP_REPLAY_AGENT_ID
  /**
   * This is the largest possible Int, so the agent sits at the far end of any ordering that uses
   * displayPriority.
   */
  override val displayPriority: Int = Int.MAX_VALUE
  /**
   * Reuses the same agentId, so the session source and the descriptor always identify the same
   * agent.
   */
  override val threadSource: StructuredSessionSource = StructuredSessionSource(
    agentId = agentId,
    launchTargetId = ACP_REPLAY_LAUNCH_TARGET_ID,
    predecessorResolver = ChainedSessionPredecessorResolverImpl(),
    protocolKind = RuntimeKind.Acp,
  )
  override val launchContributions: List<AgentLaunchContribution> = listOf(ImportedAcpSessionLaunchContribution)

  /**
   * displayNameKey and the resolved displayName read the same bundle key, so a change to one key
   * must be copied to the other.
   */
  override val presentation: AgentPresentation = createAgentPresentation(
    agentId = agentId,
    displayNameKey = "agent.imported.jsonl.displayName",
    createThreadActionId = ACP_REPLAY_CREATE_ACP_THREAD_ACTION_ID,
    cliErrorMessageKey = ACP_REPLAY_CLI_ERROR_MESSAGE_KEY,
    displayName = AgentThreadsBundle.message("agent.imported.jsonl.displayName"),
    icon = AllIcons.FileTypes.Json,
  )

  override val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(
    emptySet(),
    AgentThreadInteractionSurfaces.NATIVE,
    emptySet(),
  )

  /**
   * This is a constant false that never probes the environment.
   */
  override suspend fun isCliAvailable(): Boolean = false

  /**
   * The spec depends only on threadId, and launchMode is ignored.
   */
  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec {
    return StructuredSessionLaunchSpecs.structuredResumeSessionLaunchSpec(threadId)
  }

  /**
   * No inputs shape the result, so every call returns a new-session spec from the structured
   * launch helpers.
   */
  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    return StructuredSessionLaunchSpecs.structuredNewSessionLaunchSpec()
  }
}
