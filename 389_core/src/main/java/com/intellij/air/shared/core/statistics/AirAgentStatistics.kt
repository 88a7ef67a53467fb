/*
 * Turns raw agent ids and model names into values for usage-statistics event fields.
 * reportableAgentId strips ACP prefixes and maps anything outside allowedAgentIds to "other";
 * agentIdField uses the same list as its allowed values. isTraceLoggingAllowed checks a separate
 * deny set.
 */
package com.intellij.air.shared.core.statistics

import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryFusValues
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.StringEventField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AirAgentStatistics {
  val traceLoggingDeniedAgents: Set<String> = setOf("github-copilot", "github-copilot-cli")

  private val allowedAgentIds = listOf(
    "Gemini",
    "auggie",
    "cagent",
    "chat",
    "claude",
    "claude-acp",
    "claude-code",
    "code-assistant",
    "codex",
    "codex-acp",
    "cursor-agent",
    "embedded",
    "gemini",
    "github-copilot",
    "goose",
    "grok",
    "junie",
    "kimi",
    "opencode",
    "other",
    "pi",
    "stakpak",
    "terminal",
    "vtcode",
  )

  fun normalizeModel(value: String?): String {
    val trimmed = value?.trim().orEmpty()
    // Null or blank input becomes "unknown" here, so only trimmed, non-empty text reaches the
    // shared normalizer.
    return if (trimmed.isEmpty()) "unknown" else AgentTelemetryFusValues.normalizeModel(trimmed)
  }

  fun isTraceLoggingAllowed(rawAgentId: String?): Boolean = rawAgentId !in traceLoggingDeniedAgents

  fun agentIdField(name: String = "agent_id"): StringEventField = EventFields.String(name, allowedAgentIds)

  // strips the ACP registry / ACP prefixes from an agent id
  fun normalizeAgentId(agentId: String): String =
    agentId.removePrefix("acp.registry.").removePrefix("acp.")

  /**
   * For example, "acp.registry.codex" becomes "codex" and is kept, while "acp.v1.6162" becomes
   * "v1.6162" and is reported as "other".
   */
  fun reportableAgentId(agentId: String): String {
    val normalizedAgentId = normalizeAgentId(agentId)
    return if (normalizedAgentId in allowedAgentIds) normalizedAgentId else "other"
  }
}
