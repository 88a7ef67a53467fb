/*
 * Rewrites legacy Codex ACP model ids that carry a bracketed reasoning effort into a separate
 * model id and effort. The profile extension delegates to the preferences function, which relies
 * on the composite parser. Both normalizers return their input unchanged when the target is not
 * Codex ACP or the id is not composite.
 */
package com.intellij.air.shared.prompt

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import org.jetbrains.annotations.ApiStatus

private const val CODEX_ACP_AGENT_ID: String = "acp.registry.codex-acp"

@ApiStatus.Internal
fun normalizeLegacyCodexAcpGenerationPreferences(
  launchTargetId: AgentLaunchTargetId?,
  preferences: AgentPromptGenerationPreferences,
): AgentPromptGenerationPreferences {
  val modelId = preferences.modelId ?: return preferences
  val legacyModel = normalizeLegacyCodexAcpCompositeModel(launchTargetId, modelId) ?: return preferences

  // An explicit non-AUTO effort already in the preferences wins; only AUTO is replaced by the
  // effort parsed from the model id.
  val reasoningEffort = preferences.reasoningEffort.takeIf { it != AgentPromptReasoningEffort.AUTO }
    ?: legacyModel.reasoningEffort

  return preferences.copy(
    modelId = legacyModel.modelId,
    reasoningEffort = reasoningEffort,
  )
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.normalizeLegacyCodexAcpGenerationPreferences(): AgentPromptLaunchProfile {
  val normalizedLaunchTargetId = launchTargetId ?: return this
  val normalizedProfile = normalizeLegacyCodexAcpGenerationPreferences(normalizedLaunchTargetId, generationPreferences)
  // Keeps the original profile instance when normalization changed nothing.
  if (normalizedProfile == generationPreferences) {
    return this
  }

  return copy(generationPreferences = normalizedProfile)
}

// Splits a legacy Codex ACP model id of the form "model[effort]" into its model id and reasoning effort.
@ApiStatus.Internal
fun normalizeLegacyCodexAcpCompositeModel(launchTargetId: AgentLaunchTargetId?, modelId: String): LegacyCodexAcpCompositeModel? {
  if (!launchTargetId.isCodexAcpLaunchTarget()) {
    return null
  }

  val effortStartIndex = modelId.lastIndexOf('[')
  // Rejects ids without a trailing ']' and ids whose last '[' is at index 0, which would leave no
  // base model.
  if (effortStartIndex <= 0 || !modelId.endsWith(']')) {
    return null
  }

  // Brackets in the base reject nested forms: for "a[b][c]" the base "a[b]" is refused.
  val baseModelId = modelId.substring(0, effortStartIndex).takeIf { candidate ->
    candidate.isNotBlank() && '[' !in candidate && ']' !in candidate
  } ?: return null
  val rawEffort = modelId.substring(effortStartIndex + 1, modelId.length - 1)
  // Unrecognized efforts and AUTO both yield null, so such ids stay untouched.
  val reasoningEffort = toAgentPromptReasoningEffortOrNull(rawEffort)
    ?.takeIf { it != AgentPromptReasoningEffort.AUTO }
    ?: return null

  return LegacyCodexAcpCompositeModel(
    modelId = baseModelId,
    reasoningEffort = reasoningEffort,
  )
}

private fun AgentLaunchTargetId?.isCodexAcpLaunchTarget(): Boolean {
  // Matches either the registry id itself or a target whose derived ACP agent id equals it.
  return this != null && (this == AgentLaunchTargetId(CODEX_ACP_AGENT_ID) || acpAgentIdFromLaunchTargetId() == CODEX_ACP_AGENT_ID)
}
