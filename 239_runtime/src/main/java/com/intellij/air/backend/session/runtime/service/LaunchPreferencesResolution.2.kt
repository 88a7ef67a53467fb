package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import org.jetbrains.annotations.ApiStatus

/**
 * Validates the caller's generation preferences and resolves the requested model to a model id of
 * this target. Invalid reasoning efforts and unknown or ambiguous model names are refused.
 */
@ApiStatus.Internal
fun AgentLaunchTarget.resolveGenerationPreferences(
  modelId: String?,
  reasoningEffort: String?,
  planReasoningEffort: String? = null,
): LaunchPreferencesResolution {
  // A null or blank effort means AUTO, but a non-blank value that does not parse is refused rather
  // than falling back.
  val effort = if (reasoningEffort.isNullOrBlank()) AgentPromptReasoningEffort.AUTO
               else reasoningEffort.toAgentPromptReasoningEffortOrNull()
                 ?: return LaunchPreferencesResolution.Refused(LaunchPreferencesRefusal.INVALID_REASONING_EFFORT)
  // Unlike the main effort, a missing plan effort stays null instead of defaulting to AUTO.
  val planEffort = if (planReasoningEffort.isNullOrBlank()) null
                   else planReasoningEffort.toAgentPromptReasoningEffortOrNull()
                          ?: return LaunchPreferencesResolution.Refused(LaunchPreferencesRefusal.INVALID_PLAN_REASONING_EFFORT)
  // A whitespace-only model id counts as no model requested.
  val requested = modelId?.trim()?.takeIf(String::isNotEmpty)
  val resolvedModelId = when {
    requested == null -> null
    // Without a model list, a flag-looking value is refused; anything else is passed through as is.
    models.isEmpty() && requested.startsWith('-') ->
      return LaunchPreferencesResolution.Refused(LaunchPreferencesRefusal.MODEL_UNAVAILABLE)
    models.isEmpty() -> requested
    else -> {
      // The id match is case-sensitive; label and name matches below ignore case.
      val byId = models.firstOrNull { it.id == requested }
      val byName = models.filter {
        it.label.equals(requested, ignoreCase = true) || it.name.equals(requested, ignoreCase = true)
      }
      when {
        // An exact id match wins even when labels or names also match.
        byId != null -> byId.id
        byName.size == 1 -> byName.single().id
        // Two or more label or name matches are refused rather than picking the first.
        byName.isNotEmpty() -> return LaunchPreferencesResolution.Refused(LaunchPreferencesRefusal.MODEL_AMBIGUOUS)
        else -> return LaunchPreferencesResolution.Refused(LaunchPreferencesRefusal.MODEL_UNAVAILABLE)
      }
    }
  }
  return LaunchPreferencesResolution.Resolved(
    AgentPromptGenerationPreferences(resolvedModelId, effort, planEffort))
}
