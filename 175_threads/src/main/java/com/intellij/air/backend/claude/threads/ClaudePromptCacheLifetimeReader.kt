/*
 * Answers, for one Claude session, what its last prompt cache write was and what the next prompt
 * and a fresh session would cost. It refreshes only the selected thread through the backend, takes
 * that thread's recorded cache write, and converts it into the shared AgentPromptCacheWrite using
 * the pricing helpers in this package.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.session.api.AgentPromptCacheLifetimeReader
import com.intellij.air.backend.session.api.AgentPromptCacheWrite
import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.shared.session.CLAUDE_AGENT_ID

internal class ClaudePromptCacheLifetimeReader(
  private val backend: () -> ClaudeThreadBackend = ::sharedClaudeThreadBackend,
) : AgentPromptCacheLifetimeReader {
  override val agentId: String = CLAUDE_AGENT_ID

  override suspend fun lastCacheWrite(cwd: String, agentSessionId: String, contextTokens: Long?): AgentPromptCacheWrite? {
    val read = backend().refreshThreads(
      cwd = cwd,
      selectedThreadIds = setOf(agentSessionId),
      pageSize = null,
    )
    // The result is null when the refreshed thread list has no thread with this id, or when that
    // thread has no recorded cache write.
    val thread = read.threads.firstOrNull { it.id == agentSessionId } ?: return null
    val write = thread.lastCacheWrite ?: return null
    // A caller-supplied context size takes priority. For example, a null contextTokens with a
    // write of 12000 prompt tokens prices 12000 tokens.
    val effectiveContextTokens = contextTokens ?: write.promptTokens
    // An updatedAt of zero or less is reported as an unknown creation time (null) rather than as a
    // real timestamp.
    return AgentPromptCacheWrite(
      lifetime = write.lifetime,
      promptTokens = effectiveContextTokens,
      nextPromptCostUsd = claudeNextPromptCostUsd(
        write = write,
        contextTokens = effectiveContextTokens,
        calculator = AgentThreadUsageCostCalculators,
      ),
      createdAtMs = thread.updatedAt.takeIf { it > 0L },
      newSessionCostUsd = claudeNewSessionCostUsd(
        write = write,
        calculator = AgentThreadUsageCostCalculators,
      ),
    )
  }
}
