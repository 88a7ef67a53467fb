package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.canonicalAgentLaunchTargetIdOrNull
import org.jetbrains.annotations.ApiStatus
import java.util.LinkedHashSet

/**
 * Shifts offsets measured in the untrimmed text onto the trimmed text. For "  hi  ", start is 2
 * and end is 2, so offset 3 becomes 1 and offset 6 becomes 4, clamped to 2.
 */
@ApiStatus.Internal
fun List<AgentPromptInlineImagePlacement>.rebasedAfterTrimming(
  text: String,
): List<AgentPromptInlineImagePlacement> {
  if (isEmpty()) return this
  // When the text is all whitespace, start is the full length and end is 0, so every offset
  // collapses to 0.
  val start = text.indexOfFirst { !it.isWhitespace() }.let { if (it < 0) text.length else it }
  val end = text.trim().length
  return map { placement ->
    placement.copy(textOffset = (placement.textOffset - start).coerceIn(0, end))
  }
}

/**
 * Maps an [AgentPromptReasoningEffort] to its lowercase id, or null for [AgentPromptReasoningEffort.AUTO]
 * when the provider default should be used.
 */
fun AgentPromptReasoningEffort.explicitReasoningIdOrNull(): String? =
  if (this == AgentPromptReasoningEffort.AUTO) null else name.lowercase()

/** Parses a provider wire id into the canonical effort enum, or null for unknown values. */
fun String?.toAgentPromptReasoningEffortOrNull(): AgentPromptReasoningEffort? =
  when (this?.trim()?.lowercase()?.replace("_", "")?.replace("-", "")?.replace(" ", "").orEmpty()) {
    "medium", "med" -> AgentPromptReasoningEffort.MEDIUM
    "low" -> AgentPromptReasoningEffort.LOW
    "minimal", "minimum", "min" -> AgentPromptReasoningEffort.MINIMAL
    "high" -> AgentPromptReasoningEffort.HIGH
    "xhigh", "extrahigh" -> AgentPromptReasoningEffort.XHIGH
    "max", "maximum" -> AgentPromptReasoningEffort.MAX
    "ultra" -> AgentPromptReasoningEffort.ULTRA
    "off", "none", "disabled" -> AgentPromptReasoningEffort.OFF
    "default", "auto" -> AgentPromptReasoningEffort.AUTO
    else -> null
  }

/**
 * Returns the same instance unless the canonical id differs from the current one.
 */
@ApiStatus.Internal
fun AgentPromptLaunchProfile.canonicalizeLegacyAcpLaunchTarget(): AgentPromptLaunchProfile {
  val targetId = launchTargetId ?: return this
  val canonicalTargetId = canonicalAgentLaunchTargetIdOrNull(targetId) ?: return this
  if (canonicalTargetId == targetId) return this
  return copy(launchTargetId = canonicalTargetId)
}

fun AgentPromptLaunchProfile.hasCompleteAgentLaunchRouteCoordinates(): Boolean =
  launchTargetId != null && interactionSurfaceId != null

// Claude's model names may carry the context window or a recommendation in parentheses:
// "Opus (1M context)", "Sonnet (recommended)". These are split into a primary label plus an
// annotation. Only applied to Claude agents.
private val CLAUDE_AGENT_IDS = setOf(
  "claude",
  "acp.registry.claude-acp",
)

/**
 * Matches "Opus (1M context)" as "Opus" plus "1M context", or "1.5K context" with a decimal. The
 * suffix must end the name.
 */
private val CLAUDE_CONTEXT_SUFFIX = Regex("""^(.+?) \(([0-9]+(?:\.[0-9]+)?[KMG] context)\)$""")
private val CLAUDE_RECOMMENDED_SUFFIX = Regex("""^(.+?) \((recommended)\)$""")

/** Bare display name + muted annotation derived from a Claude-reported model name; see [CLAUDE_AGENT_IDS]. */
@ApiStatus.Internal
fun agentGenerationModelDisplayParts(agentId: String?, reportedName: String): Pair<String, String?> {
  // A null agentId is not in the set, so the name passes through unchanged.
  if (agentId !in CLAUDE_AGENT_IDS) return reportedName to null
  val match = CLAUDE_CONTEXT_SUFFIX.matchEntire(reportedName)
              ?: CLAUDE_RECOMMENDED_SUFFIX.matchEntire(reportedName)
              ?: return reportedName to null
  return match.groupValues[1] to match.groupValues[2]
}

/** Picks the model with [modelId], or the default model when no id is given. */
@ApiStatus.Internal
fun List<AgentPromptGenerationModel>.resolveGenerationModelSelection(
  modelId: String?,
): AgentPromptGenerationModel? =
  when (modelId) {
    // A non-null id with no match yields null and does not fall back to the default model.
    null -> firstOrNull { it.isDefault }
    else -> firstOrNull { it.id == modelId }
  }

// Falls back to AUTO when the effort isn't in the supported set.
fun AgentPromptReasoningEffort.coercedToSupported(
  supported: Set<AgentPromptReasoningEffort>,
): AgentPromptReasoningEffort =
  if (this == AgentPromptReasoningEffort.AUTO || this in supported) this else AgentPromptReasoningEffort.AUTO

fun AgentPromptReasoningEffort?.coercedToSupportedOrNull(
  supported: Set<AgentPromptReasoningEffort>,
): AgentPromptReasoningEffort? = this?.coercedToSupported(supported)

// Union of the efforts supported by all models, in order, or null when none report any.
fun List<AgentPromptGenerationModel>.catalogReasoningEfforts(): Set<AgentPromptReasoningEffort>? =
  flatMap { it.supportedReasoningEfforts }
    .toCollection(LinkedHashSet())
    .takeIf { it.isNotEmpty() }

/**
 * Precedence: the selected model's efforts, then the reported efforts, then the union across the
 * catalog, then capabilityEfforts. An empty set counts as absent at every step except the last. An
 * unmatched modelId also falls through.
 */
fun availableReasoningEffortsFor(
  models: List<AgentPromptGenerationModel>?,
  modelId: String?,
  reportedReasoningEfforts: Set<AgentPromptReasoningEffort>?,
  capabilityEfforts: Set<AgentPromptReasoningEffort>,
): Set<AgentPromptReasoningEffort> =
  models?.resolveGenerationModelSelection(modelId)?.supportedReasoningEfforts?.takeIf { it.isNotEmpty() }
  ?: reportedReasoningEfforts?.takeIf { it.isNotEmpty() }
  ?: models?.catalogReasoningEfforts()
  ?: capabilityEfforts
