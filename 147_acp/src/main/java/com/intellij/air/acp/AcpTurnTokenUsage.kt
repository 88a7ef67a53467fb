/*
 * Turns an ACP Usage report into per-turn token counts with exact attribution, falling back to
 * UNAVAILABLE when the report is null or the built counts are flagged negative.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.Usage
import com.intellij.air.backend.session.runtime.statistics.AgentTokenAttribution
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentTurnTokenUsage>()

/**
 * @receiver ACP turn usage when the agent reported token data.
 */
internal fun Usage?.toTurnTokenUsage(): AgentTurnTokenUsage {
  if (this == null) return AgentTurnTokenUsage.UNAVAILABLE

  // Cache read, cache write and thought tokens may be absent from the report and then count as
  // zero; input and output are taken as reported.
  val tokenUsage = AgentTurnTokenUsage(
    inputTokens = inputTokens,
    outputTokens = outputTokens,
    cacheReadTokens = cachedReadTokens ?: 0L,
    cacheWriteTokens = cachedWriteTokens ?: 0L,
    reasoningTokens = thoughtTokens ?: 0L,
    attribution = AgentTokenAttribution.EXACT,
  )

  if (tokenUsage.hasNegativeCount) {
    // A negative count is not real usage.
    LOG.warn("Ignored an ACP turn usage with a negative count")
    return AgentTurnTokenUsage.UNAVAILABLE
  }

  return tokenUsage
}
