package com.intellij.air.backend.codex.cost.estimated

import com.intellij.air.backend.codex.threads.CodexCwdFilter
import com.intellij.air.backend.codex.threads.CodexThreadPathIndexService
import com.intellij.air.backend.codex.threads.CodexThreadPathResolver
import com.intellij.air.backend.codex.threads.resolveProjectDirectoryFromPath
import com.intellij.air.backend.session.api.AgentPromptCacheLifetimeReader
import com.intellij.air.backend.session.api.AgentPromptCacheWrite
import com.intellij.air.backend.session.cost.AgentCacheWriteLifetime
import com.intellij.air.backend.session.cost.AgentPromptCostForecast
import com.intellij.air.backend.session.cost.newSessionStartTokens
import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculator
import com.intellij.air.backend.session.cost.AgentThreadUsageCostCalculators
import com.intellij.air.backend.session.cost.AgentThreadUsageSnapshot
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.session.CODEX_AGENT_ID
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import java.nio.file.Path

/**
 * Reads the last Codex prompt request from the session's rollout and turns it into the facts the
 * prompt-cache timer consumes: the cache-write instant (the thread's
 * [updatedAt][com.intellij.air.backend.session.api.AgentPromptCacheWrite.updatedAtEpochSeconds]), the
 * prompt size ([AgentPromptCacheWrite.contextTokens]), the USD of the next prompt computed locally
 * by the cost calculator ([AgentPromptCacheWrite.nextPromptCostUsd]), and the USD of a fresh
 * session's first prompt, sized from the first request or the last request after a compaction
 * ([AgentPromptCacheWrite.nextSessionCostUsd]).
 *
 * It only reads the selected session's own rollout file.
 *
 * When the calculator has no price for the model, the costs stay `null`.
 */
internal class CodexPromptCacheLifetimeReader(
  private val threadPathResolver: suspend () -> CodexThreadPathResolver = {
    (ApplicationManager.getApplication() as ComponentManagerEx)
      .getServiceAsync(CodexThreadPathIndexService::class.java)
      .resolver
  },
  private val calculator: AgentThreadUsageCostCalculator = AgentThreadUsageCostCalculators,
) : AgentPromptCacheLifetimeReader {
  override val agentId = CODEX_AGENT_ID

  private val parser: CodexRolloutParser = CodexRolloutParser()

  override suspend fun lastCacheWrite(
    cwd: String,
    agentSessionId: String,
    contextTokens: Long?,
  ): AgentPromptCacheWrite? {
    // A session id that does not parse ends the lookup before any file is read.
    val sessionId = AgentSessionId.ofTextOrNull(agentSessionId) ?: return null
    val rolloutPath = threadPathResolver().rolloutPath(cwd, sessionId.value) ?: return null
    val filter = resolveProjectDirectoryFromPath(cwd)?.let(CodexCwdFilter::fromProjectDirectory)
    // suspend-ok: one bounded rollout parse for the selected live Codex session; not an aggregate scan
    val thread = parser.parse(Path.of(rolloutPath)) ?: return null
    val rollout = thread.ofSession(sessionId, filter) ?: return null
    // Snapshots with a zero prompt size are not counted as requests; if none are left, there is no
    // cache write to report.
    val requests = rollout.usageSnapshots.filter { u -> u.usageSnapshot.promptTokens() > 0L }
    val lastRequest = requests.lastOrNull() ?: return null
    // A caller-supplied context size takes precedence over the last request's own prompt size.
    val tokens = contextTokens ?: lastRequest.usageSnapshot.promptTokens()
    val firstPromptTokens = requests.first().usageSnapshot.promptTokens()
    // This stays null when no request follows a compaction, so the new-session size then rests on
    // the first prompt alone.
    val lastCompactionPromptTokens = requests.lastOrNull { u -> u.afterCompaction }?.usageSnapshot?.promptTokens()
    val newSessionPromptTokens = newSessionStartTokens(firstPromptTokens, lastCompactionPromptTokens)

    val modelId = lastRequest.usageSnapshot.modelId
    // Cache writes count only when they come from the last request's model, so a write seen under
    // another model does not give this model a short cold-write lifetime.
    val modelHasCacheWrite = requests.any { request ->
      request.usageSnapshot.modelId == modelId && request.usageSnapshot.cacheWriteTokens > 0L
    }
    // Without a model id there is no forecast, so both costs stay null.
    val forecast = modelId?.let {
      AgentPromptCostForecast(
        modelId = it,
        coldWriteLifetime = if (modelHasCacheWrite) AgentCacheWriteLifetime.SHORT else null,
        calculator = calculator,
      )
    }
    val next = forecast?.nextPromptCostUsd(tokens)
    return AgentPromptCacheWrite(
      null,
      updatedAtEpochSeconds = rollout.thread.thread.updatedAt.takeIf { epoch -> epoch > 0L },
      contextTokens = tokens,
      nextPromptCostUsd = next,
      nextSessionCostUsd = newSessionPromptTokens?.let { forecast?.newSessionCostUsd(it) },
    )
  }
}

// Prompt size: fresh input plus cached reads and cache writes.
private fun AgentThreadUsageSnapshot.promptTokens(): Long = inputTokens + cacheReadTokens + cacheWriteTokens
