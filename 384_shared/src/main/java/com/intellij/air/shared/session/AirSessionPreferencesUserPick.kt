/*
 * Keeps a snapshot of session preferences together with the set of targets the user explicitly
 * chose, plus separate flags for plan reasoning effort, plan mode and the prefix prompt command.
 * Later picks are folded in with plus, which replaces the stored preferences while keeping earlier
 * targets and flags. since compares the result against an earlier snapshot and reduces it to what
 * actually changed. It uses valueOf to read the value behind each target. NONE is the empty
 * starting point.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentSessionPreferences
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

/**
 * Tracks which session settings the user explicitly picked, together with the picked values.
 */
@ApiStatus.Internal
data class AirSessionPreferencesUserPick(
  val preferences: AgentSessionPreferences,
  val targets: Set<SessionPromptPreferenceTarget>,
  val planReasoningEffortPicked: Boolean = false,
  val planModePicked: Boolean = false,
  val prefixPromptCommandPicked: Boolean = false,
  val prefixPromptCommandSourceKey: String? = null,
  val configOptionValues: Map<String, String> = emptyMap(),
) {
  /**
   * Targets are unioned and the flags are OR-ed, so a setting once picked stays picked. On
   * duplicate config option ids the new value wins. The prefix command fields are left as they
   * were.
   */
  fun plus(
    preferences: AgentSessionPreferences,
    picked: Set<SessionPromptPreferenceTarget>,
    planReasoningEffortPicked: Boolean = false,
    planModePicked: Boolean = false,
    configOptionValues: Map<String, String> = emptyMap(),
  ): AirSessionPreferencesUserPick = copy(
    preferences = preferences,
    targets = targets + picked,
    planReasoningEffortPicked = this.planReasoningEffortPicked || planReasoningEffortPicked,
    planModePicked = this.planModePicked || planModePicked,
    configOptionValues = this.configOptionValues + configOptionValues,
  )

  /**
   * Stored values whose option id has no matching target are dropped. For example, values {a=x}
   * with no configOption(a) target yield an empty list.
   */
  fun configOptionPicks(): List<SessionPromptPreference> = configOptionValues.mapNotNull { (optionId, value) ->
    val target = SessionPromptPreferenceTarget.configOption(optionId)
    if (target in targets) SessionPromptPreference(target, value) else null
  }

  fun withPrefixPromptCommand(sourceKey: String?): AirSessionPreferencesUserPick = copy(
    prefixPromptCommandPicked = true,
    prefixPromptCommandSourceKey = sourceKey,
  )

  /**
   * A target survives if it was not picked before or its value differs. For example, MODEL with m1
   * against a previous m1 is dropped, but m2 is kept. Each flag stays true only if it is newly
   * picked or its value changed.
   */
  fun since(previous: AirSessionPreferencesUserPick): AirSessionPreferencesUserPick {
    // filterTo a linked set keeps the targets in their original iteration order.
    val destination = targets.filterTo(linkedSetOf()) { target ->
      !(target in previous.targets && valueOf(target) == previous.valueOf(target))
    }
    return copy(
      targets = destination,
      planReasoningEffortPicked = planReasoningEffortPicked &&
        (!previous.planReasoningEffortPicked ||
         preferences.generationPreferences.planReasoningEffort != previous.preferences.generationPreferences.planReasoningEffort),
      planModePicked = planModePicked &&
        (!previous.planModePicked ||
         preferences.planMode != previous.preferences.planMode),
      prefixPromptCommandPicked = prefixPromptCommandPicked &&
        (!previous.prefixPromptCommandPicked ||
         prefixPromptCommandSourceKey != previous.prefixPromptCommandSourceKey),
    )
  }

  /**
   * Targets with no mapping give null. Since null equals null in since, such a target already
   * present in previous is always treated as unchanged.
   */
  private fun valueOf(target: SessionPromptPreferenceTarget): Any? = when {
    target == SessionPromptPreferenceTarget.MODEL -> preferences.generationPreferences.modelId
    target == SessionPromptPreferenceTarget.REASONING_EFFORT -> preferences.generationPreferences.reasoningEffort
    target == SessionPromptPreferenceTarget.SESSION_MODE -> preferences.sessionModeId
    target == SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG -> preferences.environmentConfigId
    target.isAgentOption() -> preferences.agentOptionId
    target.isFastMode() -> preferences.fastMode
    // Gives null when no value was stored for this option id.
    target.kind == SessionPromptPreferenceKind.ConfigOption -> configOptionValues[target.optionId]
    else -> null
  }

  companion object {
    /**
     * It has default preferences, no targets and all flags false, so plus applied to it yields
     * just the new pick.
     */
    @JvmField
    val NONE = AirSessionPreferencesUserPick(
      preferences = AgentSessionPreferences(),
      targets = emptySet(),
    )
  }
}
