/*
 * Normalizes agent and model identifiers before they become statistics values. An agent id is
 * mapped to its catalog id when possible, loses its "acp." prefixes, and becomes "other" unless it
 * is in the allowlist, which also sets the accepted values of the agent id event field. Model
 * strings lose a trailing options bracket and a versioned envelope, while contextSize reads the
 * context value from that same bracket. A separate denylist decides whether an agent may use trace
 * logging.
 */
package com.intellij.air.shared.core.statistics

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpCatalogAgentFullId
import com.intellij.internal.statistic.eventLog.agents.AgentTelemetryFusValues
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.StringEventField
import org.jetbrains.annotations.ApiStatus

/**
 * Central allowlist and normalization of agent values reported to statistics.
 */
@ApiStatus.Internal
object AirAgentStatistics {
  /**
   * Matching is exact and case-sensitive, so both "Gemini" and "gemini" are listed; "other" must
   * stay here because reportableAgentId falls back to it.
   */
  private val allowedAgentIds = listOf(
    "Gemini",
    "agoragentic-acp",
    "amp-acp",
    "antigravity-acp",
    "auggie",
    "autohand",
    "cagent",
    "chat",
    "claude",
    "claude-acp",
    "claude-code",
    "cline",
    "code-assistant",
    "codebuddy-code",
    "codex",
    "codex-acp",
    "cortex-code",
    "corust-agent",
    "crow-cli",
    "cursor",
    "cursor-agent",
    "deepagents",
    "devin",
    "dimcode",
    "dirac",
    "embedded",
    "factory-droid",
    "fast-agent",
    "gemini",
    "github-copilot",
    "github-copilot-cli",
    "glm-acp-agent",
    "goose",
    "grok",
    "grok-build",
    "harn",
    "junie",
    "kilo",
    "kimchi",
    "kimi",
    "minimax-code",
    "minion-code",
    "mistral-vibe",
    "nova",
    "opencode",
    "other",
    "pi",
    "pi-acp",
    "poolside",
    "qoder",
    "qwen-code",
    "sigit",
    "stakpak",
    "terminal",
    "vtcode",
  )

  /**
   * Captures only a final bracket group with no nested brackets, e.g. "m[context=200k]" captures
   * "context=200k".
   */
  private val modelOptionsSuffix = Regex("""\[([^\[\]]+)\]$""")
  private val junieModelEnvelope = Regex("""^v[0-9]+:[0-9]+:""")
  private val modelAliases = mapOf(
    "junie-lite" to "lite",
  )

  /**
   * Normalizes model values: strips a bracketed options suffix and a Junie version envelope,
   * then maps known aliases.
   */
  fun normalizeModel(value: String?): String {
    var model = value?.trim().orEmpty()
    val suffix = modelOptionsSuffix.find(model)
    val options = suffix?.groupValues?.get(1).orEmpty()
    // The bracket is stripped only when it holds key=value options or its whole content is a
    // context size; otherwise it stays part of the model name.
    val hasContext = AgentTelemetryFusValues.normalizeContextSize(options) != "unknown"
    if (suffix != null && (options.contains('=') || hasContext)) {
      model = model.substring(0, suffix.range.first).trim()
    }
    if (junieModelEnvelope.containsMatchIn(model)) {
      model = model.substringAfterLast(':')
    }
    // Checked after stripping, so null, blank or a bare "[context=x]" all give "unknown".
    if (model.isEmpty()) return "unknown"
    // Only the alias lookup ignores case; any other model keeps its original casing.
    return modelAliases[model.lowercase()] ?: model
  }

  /**
   * Extracts only whitelisted context metadata embedded in model identifiers.
   */
  fun contextSize(value: String?): String {
    val result = modelOptionsSuffix.find(value?.trim().orEmpty()) ?: return "unknown"
    val options = result.groupValues[1]
    // With key=value options, singleOrNull yields null when there are zero or several "context"
    // entries, and an empty string is then normalized.
    val context = if (options.contains('=')) {
      options.split(',').singleOrNull { it.substringBefore('=') == "context" }?.substringAfter('=')
    } else {
      options
    }
    return AgentTelemetryFusValues.normalizeContextSize(context.orEmpty())
  }

  val traceLoggingDeniedAgents = setOf(
    "github-copilot",
    "github-copilot-cli",
  )

  /**
   * Null is allowed, since it is never in the denylist.
   */
  fun isTraceLoggingAllowed(rawAgentId: String?): Boolean = rawAgentId !in traceLoggingDeniedAgents

  fun agentIdField(name: String = "agent_id"): StringEventField = EventFields.String(name, allowedAgentIds)

  fun normalizeAgentId(agentId: String): String {
    // Order matters: "acp.registry.x" becomes "x", but the reverse order would leave "registry.x".
    return agentId.removePrefix("acp.registry.").removePrefix("acp.")
  }

  fun reportableAgentId(agentId: String): String {
    // When the id cannot be parsed, the raw string is normalized unchanged.
    val fullId = AgentId.fromOrNull(agentId)?.let(AgentId::acpCatalogAgentFullId) ?: agentId
    val normalizedAgentId = normalizeAgentId(fullId)
    return if (normalizedAgentId in allowedAgentIds) normalizedAgentId else "other"
  }
}
