/*
 * Applies a user pick onto existing preferences, where only the targets and flags the pick holds
 * overwrite fields. Switching to a different agent option first clears model, reasoning effort and
 * session mode. The launch profile and session parameter overloads both convert to
 * AgentSessionPreferences and go through the same merge. Config option targets and the prefix
 * command are not applied here.
 */
@file:JvmName("AirSessionPreferencesUserPickKt")

package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.toAgentSessionPreferences
import com.intellij.air.shared.prompt.withModel
import com.intellij.air.shared.prompt.withSessionPreferences
import org.jetbrains.annotations.ApiStatus

/**
 * A null on either side counts as no change. For example, null to "b" gives false, while "a" to
 * "b" gives true.
 */
@ApiStatus.Internal
fun agentOptionChanged(previous: String?, next: String?): Boolean = previous != null && next != null && previous != next

@ApiStatus.Internal
fun AgentSessionPreferences.withoutGenerationSelections(): AgentSessionPreferences {
  // Model id and display name are cleared, reasoning effort goes back to AUTO, and session mode is
  // cleared. Plan reasoning effort and all other fields are kept.
  return copy(generationPreferences = generationPreferences.withModel(modelId = null, modelDisplayName = null)
    .copy(reasoningEffort = AgentPromptReasoningEffort.AUTO), sessionModeId = null)
}

@ApiStatus.Internal
fun AgentSessionPreferences.withUserPick(pick: AirSessionPreferencesUserPick): AgentSessionPreferences {
  val picked = pick.preferences
  // Selections tied to the old agent are then dropped unless the pick also sets them in the loop
  // below.
  val agentChanged = pick.targets.any { it.isAgentOption() } && agentOptionChanged(agentOptionId, picked.agentOptionId)
  val start = if (agentChanged) withoutGenerationSelections() else this
  var generation = start.generationPreferences
  var preferences = start
  // Generation changes build up separately and are merged into preferences only at the end.
  // Targets matching no branch, such as config options, are ignored.
  for (target in pick.targets) {
    when {
      target == SessionPromptPreferenceTarget.MODEL -> generation = generation.withModel(picked.generationPreferences.modelId, picked.generationPreferences.modelDisplayName)
      target == SessionPromptPreferenceTarget.REASONING_EFFORT -> generation = generation.copy(reasoningEffort = picked.generationPreferences.reasoningEffort)
      target == SessionPromptPreferenceTarget.SESSION_MODE -> preferences = preferences.copy(sessionModeId = picked.sessionModeId)
      target == SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG -> preferences = preferences.copy(
        environmentConfigId = picked.environmentConfigId, environmentConfigDisplayName = picked.environmentConfigDisplayName)
      target.isAgentOption() -> preferences = preferences.copy(agentOptionId = picked.agentOptionId)
      target.isFastMode() -> preferences = preferences.copy(fastMode = picked.fastMode)
    }
  }
  if (pick.planReasoningEffortPicked) generation = generation.copy(planReasoningEffort = picked.generationPreferences.planReasoningEffort)
  if (pick.planModePicked) preferences = preferences.copy(planMode = picked.planMode)
  return preferences.copy(generationPreferences = generation)
}

@ApiStatus.Internal
fun AgentPromptLaunchProfile.withUserPick(pick: AirSessionPreferencesUserPick?): AgentPromptLaunchProfile {
  // A null pick returns the profile unchanged.
  return if (pick == null) this else withSessionPreferences(toAgentSessionPreferences().withUserPick(pick))
}

@ApiStatus.Internal
fun AgentSessionParameters.withUserPick(pick: AirSessionPreferencesUserPick): AgentSessionParameters {
  // Only these four fields are copied back, so environment config and plan mode picks have no
  // effect on the parameters.
  val picked = AgentSessionPreferences(generationPreferences, sessionModeId, agentOptionId = agentOptionId, fastMode = fastMode).withUserPick(pick)
  return copy(
    sessionModeId = picked.sessionModeId, generationPreferences = picked.generationPreferences,
    agentOptionId = picked.agentOptionId, fastMode = picked.fastMode,
  )
}
