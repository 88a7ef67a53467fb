/*
 * Derives a session's latest prompt cache write from its per-request usage snapshots and prices
 * what follows. claudeLastCacheWrite records the lifetime, model and prompt size of the last
 * main-chain request that wrote cache, plus a session start token count. The two cost functions
 * turn that record into a forecast through the given calculator and return null when the model or
 * the token data is missing.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.claude.common.ClaudeUsageSnapshot
import com.intellij.air.backend.session.cost.AgentCacheWriteLifetime
import com.intellij.air.backend.session.cost.AgentPromptCostForecast
import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculator
import com.intellij.air.backend.session.cost.newSessionStartTokens
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

internal fun claudeLastCacheWrite(requests: List<ClaudeUsageSnapshot>): ClaudeCacheWrite? {
  // Sidechain requests are ignored, and a request counts only if it wrote tokens to either cache
  // tier. With no such request, the result is null.
  val lastWrite = requests.lastOrNull { requestUsage ->
    !requestUsage.isSidechain && (requestUsage.cacheWrite1hTokens > 0 || requestUsage.cacheWrite5mTokens > 0)
  } ?: return null

  // The new-session size comes from the first main-chain turn with a non-zero prompt and from the
  // last such turn after a compaction. Either one may be null.
  val mainPromptTurns = requests.filter { requestUsage -> !requestUsage.isSidechain && requestUsage.promptTokens() > 0 }
  val newSessionStart = newSessionStartTokens(
    mainPromptTurns.firstOrNull()?.promptTokens(),
    mainPromptTurns.lastOrNull { it.afterCompaction }?.promptTokens(),
  )

  // The tier that received more tokens decides the lifetime. A tie, such as 500 and 500, gives 5
  // minutes.
  val lifetime = if (lastWrite.cacheWrite1hTokens > lastWrite.cacheWrite5mTokens) 1.hours else 5.minutes
  return ClaudeCacheWrite(
    lifetime = lifetime,
    modelId = lastWrite.modelId,
    promptTokens = lastWrite.promptTokens(),
    newSessionStartTokens = newSessionStart,
  )
}

/**
 * Counts every prompt-side token. For example, 100 input + 9000 cache read + 400 short write + 0
 * long write gives 9500.
 */
private fun ClaudeUsageSnapshot.promptTokens(): Long =
  inputTokens + cacheReadTokens + cacheWrite5mTokens + cacheWrite1hTokens

private fun ClaudeCacheWrite.costForecast(calculator: AgentThreadUsageCostCalculator): AgentPromptCostForecast? {
  // Without a model id there is nothing to price, so no forecast is made. A lifetime of an hour or
  // more maps to LONG.
  val resolvedModelId = modelId ?: return null
  return AgentPromptCostForecast(
    modelId = resolvedModelId,
    lastWriteLifetime = if (lifetime >= 1.hours) AgentCacheWriteLifetime.LONG else AgentCacheWriteLifetime.SHORT,
    calculator = calculator,
  )
}

internal fun claudeNextPromptCostUsd(
  write: ClaudeCacheWrite,
  contextTokens: Long,
  calculator: AgentThreadUsageCostCalculator,
): Double? =
  write.costForecast(calculator)?.nextPromptCostUsd(contextTokens)

internal fun claudeNewSessionCostUsd(
  write: ClaudeCacheWrite,
  calculator: AgentThreadUsageCostCalculator,
): Double? {
  // A missing start token count yields null before any forecast is built.
  val promptTokens = write.newSessionStartTokens ?: return null
  return write.costForecast(calculator)?.newSessionCostUsd(promptTokens)
}
