/*
 * Picks out the model, reasoning-effort and session-mode controls from a list of
 * SessionPromptControlFacts, and copies their current values into AgentSessionPreferences. The
 * three role lookups share one filter: a control must be a select in the right category, have at
 * least one choice, and use the ConfigOption transport. controlsByTarget and composerControls both
 * build on these lookups, so each role slot, or the composer's single model entry, holds the
 * control the lookup chose and never just any control that happens to target it.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.prompt.withModel

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val SESSION_PROMPT_MODEL_CATEGORY: String = "model"
@ApiStatus.Internal
const val SESSION_PROMPT_THOUGHT_LEVEL_CATEGORY: String = "thought_level"
@ApiStatus.Internal
const val SESSION_PROMPT_MODE_CATEGORY: String = "mode"
@ApiStatus.Internal
const val SESSION_PROMPT_AGENT_OPTION_ID: String = "_agent"

@ApiStatus.Internal
fun SessionPromptPreferenceTarget.isEnvironmentConfig(): Boolean =
  kind == SessionPromptPreferenceKind.EnvironmentConfig

/**
 * The option id is matched ignoring case, so "_AGENT" also counts.
 */
@ApiStatus.Internal
fun SessionPromptPreferenceTarget.isAgentOption(): Boolean =
  kind == SessionPromptPreferenceKind.ConfigOption && optionId.equals(SESSION_PROMPT_AGENT_OPTION_ID, ignoreCase = true)

/**
 * Launch-scope controls are the ones composerControls removes before the composer sees the list.
 */
@ApiStatus.Internal
fun SessionPromptPreferenceTarget.isLaunchScope(): Boolean = isEnvironmentConfig() || isAgentOption()

@ApiStatus.Internal
fun SessionPromptControlFacts.toggleValues(): SessionPromptToggleValues? {
  // A control that is not a select is treated as a plain boolean that sends the literal strings
  // "true" and "false".
  if (!isSelect) return SessionPromptToggleValues(selected = "true", unselected = "false")

  val values = choiceValues
  // Only a select with exactly two choices can act as a toggle. For example, ["On", "Off"] gives
  // selected "On" and unselected "Off", keeping their original casing, while ["yes", "no"] gives
  // null.
  if (values.size != 2) return null

  val selected = values.firstOrNull { it.equals("true", ignoreCase = true) || it.equals("on", ignoreCase = true) } ?: return null
  val unselected = values.firstOrNull { it.equals("false", ignoreCase = true) || it.equals("off", ignoreCase = true) } ?: return null

  return SessionPromptToggleValues(selected = selected, unselected = unselected)
}

/**
 * Shared by all three role lookups. A select with an empty choice list is excluded, so a lookup
 * can return null even when a control in that category exists.
 */
private fun <T : SessionPromptControlFacts> List<T>.selectControls(category: String): List<T> {
  return filter { it.category == category && it.isSelect && it.choiceValues.isNotEmpty() }
}

@ApiStatus.Internal
fun <T : SessionPromptControlFacts> List<T>.modelControl(): T? {
  // If several model selects qualify, the first one in list order wins.
  return selectControls(SESSION_PROMPT_MODEL_CATEGORY)
    .firstOrNull { it.transportKind == SessionPromptPreferenceTransportKind.ConfigOption }
}

@ApiStatus.Internal
fun <T : SessionPromptControlFacts> List<T>.reasoningControl(): T? {
  return selectControls(SESSION_PROMPT_THOUGHT_LEVEL_CATEGORY)
    .firstOrNull { it.transportKind == SessionPromptPreferenceTransportKind.ConfigOption }
}

@ApiStatus.Internal
fun <T : SessionPromptControlFacts> List<T>.controlsByTarget(): Map<SessionPromptPreferenceTarget, T> {
  // associateBy keeps the last control for each target, so duplicate targets collapse to one
  // entry.
  val controls = associateBy { it.preferenceTarget }.toMutableMap()
  // Clearing the three role slots first means each slot can hold only the control its role lookup
  // picked. If that lookup returns null, the slot stays absent.
  controls.remove(SessionPromptPreferenceTarget.MODEL)
  controls.remove(SessionPromptPreferenceTarget.REASONING_EFFORT)
  controls.remove(SessionPromptPreferenceTarget.SESSION_MODE)
  modelControl()?.let { controls[SessionPromptPreferenceTarget.MODEL] = it }
  reasoningControl()?.let { controls[SessionPromptPreferenceTarget.REASONING_EFFORT] = it }
  modeControl()?.let { controls[SessionPromptPreferenceTarget.SESSION_MODE] = it }
  return controls
}

@ApiStatus.Internal
fun <T : SessionPromptControlFacts> List<T>.modeControl(): T? {
  return selectControls(SESSION_PROMPT_MODE_CATEGORY)
    .firstOrNull { it.transportKind == SessionPromptPreferenceTransportKind.ConfigOption }
}

/** Drops launch-scope controls (environment config and agent option) and every model-category control other than the model control, so the composer has one model source. */
@ApiStatus.Internal
fun <T : SessionPromptControlFacts> List<T>.composerControls(): List<T> {
  val live = filterNot { it.preferenceTarget.isLaunchScope() }
  val model = live.modelControl()
  // The check uses identity (!==), so only the exact model control survives among the
  // model-category controls. If modelControl() is null, every model-category control is dropped.
  return live.filterNot { facts -> facts !== model && facts.category == SESSION_PROMPT_MODEL_CATEGORY }
}

/**
 * Returns [base] overlaid with the model/reasoning/mode selections derived from this available-control set. A null or unrecognized current value leaves that field
 * unchanged.
 */
@ApiStatus.Internal
fun <T : SessionPromptControlFacts> List<T>.withControlSelections(
  base: AgentSessionPreferences,
  launchModelId: (String) -> String = { it },
): AgentSessionPreferences {
  // The three overlays are independent. A missing control or a null currentValue leaves that field
  // as it was in base.
  var preferences = base
  modelControl()?.let { model ->
    model.currentValue?.let { current ->
      preferences = preferences.copy(
        generationPreferences = preferences.generationPreferences.withModel(launchModelId(current), model.choiceName(current)),
      )
    }
  }
  reasoningControl()?.let { reasoning ->
    reasoning.currentValue?.let { current ->
      current.toAgentPromptReasoningEffortOrNull()?.let { effort ->
        preferences = preferences.copy(generationPreferences = preferences.generationPreferences.copy(reasoningEffort = effort))
      }
    }
  }
  modeControl()?.let { mode ->
    mode.currentValue?.let { current -> preferences = preferences.copy(modeId = current) }
  }
  return preferences
}
