package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.extensions.ExtensionPointName
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Reads a registered agent's prompt-cache evidence. Readers are registered per agent
 * and looked up with [forAgent].
 */
@ApiStatus.Internal
interface AgentPromptCacheLifetimeReader {
  /**
   * The agent this reader serves.
   */
  val agentId: AgentId

  /**
   * Latest observed prompt-cache write of a session, or `null` when none is known.
   *
   * @param cwd the session's working directory
   * @param agentSessionId the agent's own session identifier
   * @param contextTokens the session's context footprint when known
   */
  suspend fun lastCacheWrite(
    cwd: String,
    agentSessionId: String,
    contextTokens: Long?,
  ): AgentPromptCacheWrite?

  companion object {
    // @JvmField exposes this as a static field for Java callers. The string is the id readers
    // register under. forAgent keeps only the first match in extensionList order, so other readers
    // for the same agent are never used.
    @JvmField
    val EP_NAME: ExtensionPointName<AgentPromptCacheLifetimeReader> =
      ExtensionPointName("com.intellij.air.promptCacheLifetimeReader")

    /** Returns the first registered reader for [agentId], or `null`. */
    fun forAgent(agentId: AgentId): AgentPromptCacheLifetimeReader? =
      EP_NAME.extensionList.firstOrNull { it.agentId == agentId }
  }
}
