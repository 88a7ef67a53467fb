package com.intellij.air.backend.session.api

import kotlin.time.Duration
import org.jetbrains.annotations.ApiStatus

/**
 * The last observed prompt-cache write: its [lifetime], the context size in tokens, and
 * optional cost and activity evidence, each `null` when unknown.
 */
@ApiStatus.Internal
data class AgentPromptCacheWrite(
  val lifetime: kotlin.time.Duration?,
  val contextTokens: Long,
  val nextPromptCostUsd: Double?,
  val lastActivityAtMs: Long? = null,
  val newSessionCostUsd: Double? = null,
)
