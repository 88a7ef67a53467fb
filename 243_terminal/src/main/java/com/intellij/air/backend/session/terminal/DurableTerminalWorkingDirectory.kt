/*
 * Persists and restores a terminal's working directory, keyed by project path, agent and agent
 * session. `effect` writes the directory when a `CwdRecorded` effect arrives, and `read` returns
 * it for a later launch plan. Both go through `durableKey`, so neither of them stores or reads
 * anything for a launch that lacks a parsable thread identity, an agent session, a known agent id
 * or the keep flag.
 */
package com.intellij.air.backend.session.terminal

import com.intellij.air.backend.session.api.AgentTerminalWorkingDirectoryStore
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.channel.ChannelReaction
import com.intellij.air.shared.session.terminal.SessionTerminalLaunchPlan
import com.intellij.air.shared.session.terminal.SessionTerminalState

/**
 * Records the terminal's working directory per project, agent and agent session, so that a later
 * terminal launch of the same session can start in it again. Only agents for which
 * [keepsDirectory] holds are recorded.
 */
internal class DurableTerminalWorkingDirectory(
  private val keepsDirectory: (AgentId) -> Boolean = { it.descriptor.keepsTerminalWorkingDirectory },
  private val store: suspend () -> AgentTerminalWorkingDirectoryStore? = { defaultStore() },
) : ChannelReaction<SessionRef, TerminalSessionRecord, SessionTerminalState, TerminalEffect> {

  suspend fun read(ref: SessionRef, launch: SessionTerminalLaunchPlan): String? {
    val key = durableKey(ref, launch) ?: return null
    // A blank stored value reads as no directory, the same as a missing store.
    return store()?.read(key.projectDirectory, key.agentId, key.sessionId)?.takeIf { it.isNotBlank() }
  }

  override suspend fun effect(key: SessionRef, effect: TerminalEffect) {
    if (effect !is TerminalEffect.CwdRecorded) return
    // A state without a cwd records nothing, so any stored entry stays as it was.
    val cwd = effect.state.cwd ?: return
    val durable = durableKey(key, effect.state.launch) ?: return
    store()?.record(durable.projectDirectory, durable.agentId, durable.sessionId, cwd)
  }

  private fun durableKey(ref: SessionRef, launch: SessionTerminalLaunchPlan): DurableKey? {
    val identity = parseAgentThreadIdentity(launch.expectedThreadIdentity) ?: return null
    val sessionId = launch.agentSession ?: return null
    val agentId = AgentId.fromOrNull(identity.agentId) ?: return null
    if (!keepsDirectory(agentId)) return null
    // Only the project path of the ref goes into the key.
    return DurableKey(ref.pathKey.projectPath, agentId, sessionId)
  }
}
