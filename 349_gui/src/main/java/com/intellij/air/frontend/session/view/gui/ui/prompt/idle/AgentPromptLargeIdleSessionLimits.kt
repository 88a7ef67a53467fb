/*
 * Holds the thresholds for the large idle session banner: context token limits and how long a
 * session must sit idle. fromRegistry builds an instance from IDE Registry keys, falling back to
 * built-in defaults. Callers use idleWithoutRecordedLifetime to get the idle threshold for one
 * agent. A per-agent override applies only when the agent id can be canonicalized and that
 * canonical value is a key in idleByAgent; otherwise defaultIdle is returned.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.canonicalAgentIdOrNull
import com.intellij.openapi.util.registry.Registry
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

data class AgentPromptLargeIdleSessionLimits(
  val minContextTokens: Long,
  val largeContextTipTokens: Long,
  val defaultIdle: Duration,
  val idleByAgent: Map<String, Duration> = emptyMap(),
) {
  // Per-agent idle threshold keyed by canonical agent id, falling back to the default one.
  fun idleWithoutRecordedLifetime(agentId: String?): Duration {
    // Null comes from a null id, a failed canonicalization or a missing map key, and each leads to
    // defaultIdle. With registry defaults, an id whose canonical AgentId value is "codex" gets 30
    // minutes, and any other id gets 60.
    return agentId
      ?.canonicalAgentIdOrNull()
      ?.let(::AgentId)
      ?.value
      ?.let { idleByAgent[it] }
      ?: defaultIdle
  }

  companion object {
    /**
     * Registry values are read once, when this instance is built, so later registry changes need a
     * new instance. Int values become Long tokens and whole-minute Durations.
     */
    fun fromRegistry(): AgentPromptLargeIdleSessionLimits = AgentPromptLargeIdleSessionLimits(
      minContextTokens = Registry.intValue(TOKENS_REGISTRY_KEY, DEFAULT_MIN_CONTEXT_TOKENS).toLong(),
      largeContextTipTokens = Registry.intValue(LARGE_CONTEXT_TIP_TOKENS_REGISTRY_KEY, DEFAULT_LARGE_CONTEXT_TIP_TOKENS).toLong(),
      defaultIdle = Registry.intValue(MINUTES_REGISTRY_KEY, DEFAULT_IDLE_MINUTES).minutes,
      idleByAgent = mapOf(
        CODEX_AGENT_ID to Registry.intValue(CODEX_MINUTES_REGISTRY_KEY, DEFAULT_CODEX_IDLE_MINUTES).minutes,
      ),
    )
  }
}

private const val TOKENS_REGISTRY_KEY: String = "air.sessions.large.idle.banner.tokens"

private const val LARGE_CONTEXT_TIP_TOKENS_REGISTRY_KEY: String = "air.sessions.large.context.tip.tokens"

private const val MINUTES_REGISTRY_KEY: String = "air.sessions.large.idle.banner.minutes"

private const val CODEX_MINUTES_REGISTRY_KEY: String = "air.sessions.large.idle.banner.minutes.codex"

/**
 * Must equal the AgentId value produced in idleWithoutRecordedLifetime, or the Codex override is
 * never found.
 */
private const val CODEX_AGENT_ID: String = "codex"

private const val DEFAULT_MIN_CONTEXT_TOKENS: Int = 200_000

private const val DEFAULT_LARGE_CONTEXT_TIP_TOKENS: Int = 300_000

private const val DEFAULT_IDLE_MINUTES: Int = 60

private const val DEFAULT_CODEX_IDLE_MINUTES: Int = 30
