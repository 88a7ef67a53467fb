/*
 * Builds the prompt options a thread GUI shows from a session projection, then overlays the
 * session's stored prompt preferences onto them. toThreadGuiPromptOptions collects an optional
 * mode selector plus the config options, then hands the list to withPromptPreferences. That step
 * applies each preference in turn: it finds the options the preference targets and rewrites each
 * one through withPromptPreference, or through withRefusedPromptPreference when applying it
 * failed. A preference that fits no option may instead become a one-item synthetic option.
 * Matching relies on option id plus the option kind mapped to a transport kind.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.prompt.api.mode.AgentModeKindProvider
import com.intellij.air.backend.session.log.promptPreferenceTarget
import com.intellij.air.backend.session.log.models.SessionConfigOption
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceResolution
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType

private fun SessionProjection.toThreadGuiPromptOptions(): List<ThreadGuiPromptOption> {
  // Without a runtime binding the agent id is null, and each mode kind is then resolved with an
  // empty agent id.
  val runtimeAgentId = runtimeBinding?.agentId
  return buildList {
    // The mode selector is added only when the session reports at least one mode, so an empty mode
    // list yields no mode option at all.
    if (availableModes.isNotEmpty()) {
      add(
        ThreadGuiPromptOption(
          id = ACP_TRANSPORT_SESSION_MODE,
          preferenceTarget = SessionPromptPreferenceTarget.SESSION_MODE,
          category = "mode",
          kind = ThreadGuiPromptOptionKind.SessionMode,
          type = ThreadGuiPromptOptionType.Select,
          currentValue = mode,
          items = availableModes.map { mode ->
            ThreadGuiPromptOptionItem(
              id = mode.id,
              name = mode.name,
              description = mode.description,
              modeKind = AgentModeKindProvider.resolveKind(
                agentId = runtimeAgentId.orEmpty(),
                id = mode.id,
                name = mode.name,
                description = mode.description,
                acpKind = mode.kind,
              ),
            )
          },
        ),
      )
    }
    // Options whose category trims and lowercases to "env_config_any_repo" are dropped, so "
    // ENV_CONFIG_ANY_REPO " is excluded too.
    configOptions.values
      .filterNot { it.category?.trim()?.lowercase() == "env_config_any_repo" }
      .forEach { option -> add(option.toThreadGuiPromptOption(runtimeAgentId)) }
  }.withPromptPreferences(promptPreferences)
}

private fun List<ThreadGuiPromptOption>.withPromptPreferences(
  preferences: List<SessionPromptPreference>,
): List<ThreadGuiPromptOption> {
  // With no preferences the original list is returned as is, without copying it.
  if (preferences.isEmpty()) return this
  val updated = toMutableList()
  // Preferences apply in list order, and each one sees the result of earlier ones, so a later
  // preference on the same option overwrites currentValue.
  preferences.forEach { preference ->
    val targetIndexes = updated.indices.filter { updated[it].preferenceTarget == preference.target }
    val exactIndex = preference.resolution?.let { resolution ->
      updated.indexOfFirst { it.matches(resolution) }.takeIf { it >= 0 }
    }
    // The exact resolution match comes first, then every option with the same target; distinct()
    // keeps an option that matches both from being rewritten twice.
    val indexes = listOfNotNull(exactIndex).plus(targetIndexes).distinct()
    if (indexes.isEmpty()) {
      // No existing option fits this preference, so a synthetic one may be appended.
      preference.toSyntheticPromptOption()?.let(updated::add)
      return@forEach
    }
    indexes.forEach { index ->
      updated[index] = updated[index].withPromptPreference(preference)
    }
  }
  return updated
}

private fun ThreadGuiPromptOption.withPromptPreference(
  preference: SessionPromptPreference,
): ThreadGuiPromptOption {
  // A failed apply skips value resolution entirely and leaves currentValue unchanged.
  if (preference.applyFailure != null) {
    return withRefusedPromptPreference(preference)
  }
  val resolutionMatchesOption = preference.resolution?.takeIf { resolution -> matches(resolution) }
  val requestedEffortValue = preference.requestedValue.toAgentPromptReasoningEffortOrNull()
  // Items match the requested value ignoring case; reasoning-effort targets also match when both
  // strings convert to the same effort.
  val requestedItem = items.firstOrNull { item ->
    item.value.equals(preference.requestedValue, ignoreCase = true) ||
      (preference.target == SessionPromptPreferenceTarget.REASONING_EFFORT &&
        requestedEffortValue != null &&
        item.value.toAgentPromptReasoningEffortOrNull() == requestedEffortValue)
  }
  // Precedence: a resolution that matches this option wins, then the matching item's value, then
  // the raw requested string.
  val effectiveValue = resolutionMatchesOption?.rawValue
    ?: requestedItem?.value
    ?: preference.requestedValue
  // The value is compared exactly here, so a Select option gains an extra item whenever no item
  // has exactly the effective value.
  return if (
    type == ThreadGuiPromptOptionType.Select &&
    items.none { item -> item.value == effectiveValue }
  ) {
    // The label comes from the resolution's display name when it is non-blank, otherwise from
    // displayNameOrFallback.
    val effectiveLabel = resolutionMatchesOption?.displayName?.takeIf(String::isNotBlank)
      ?: preference.displayNameOrFallback()
    copy(
      currentValue = effectiveValue,
      items = items + ThreadGuiPromptOptionItem(
        id = effectiveValue,
        name = effectiveLabel,
      ),
    )
  } else {
    copy(currentValue = effectiveValue)
  }
}

private fun ThreadGuiPromptOption.withRefusedPromptPreference(
  preference: SessionPromptPreference,
): ThreadGuiPromptOption {
  val requestedValue = preference.requestedValue
  // The refused value is added as a Select item only if no item matches it ignoring case; the
  // option is then flagged as an accessory and records the refused value.
  val updatedItems = if (type == ThreadGuiPromptOptionType.Select &&
    items.none { item -> item.value.equals(requestedValue, ignoreCase = true) }
  ) {
    items + ThreadGuiPromptOptionItem(
      id = requestedValue,
      name = preference.displayNameOrFallback(),
    )
  } else {
    items
  }
  return copy(
    items = updatedItems,
    refusedPromptPreferenceValue = requestedValue,
    isAccessory = true,
  )
}

private fun SessionPromptPreference.toSyntheticPromptOption(): ThreadGuiPromptOption? {
  // Config-option targets are never synthesized, and a preference without a resolution has no
  // option id, so both yield null.
  if (target.kind == SessionPromptPreferenceKind.ConfigOption) return null
  val resolvedValue = resolution ?: return null
  // The resolved raw value is preferred, and the requested value fills in when it is null.
  val value = resolvedValue.rawValue ?: requestedValue
  val optionId = resolvedValue.optionId
  return ThreadGuiPromptOption(
    id = optionId,
    preferenceTarget = target,
    category = when (target.kind) {
      SessionPromptPreferenceKind.Model -> "model"
      SessionPromptPreferenceKind.ReasoningEffort -> "thought_level"
      SessionPromptPreferenceKind.SessionMode -> "mode"
      SessionPromptPreferenceKind.EnvironmentConfig -> "env_config"
      SessionPromptPreferenceKind.ConfigOption -> null
    },
    kind = resolvedValue.kind.toThreadGuiKind(),
    type = ThreadGuiPromptOptionType.Select,
    currentValue = value,
    items = listOf(
      ThreadGuiPromptOptionItem(
        id = value,
        name = resolvedValue.displayName?.takeIf(String::isNotBlank) ?: displayNameOrFallback(),
      ),
    ),
  )
}

/**
 * Model targets show a localized "unavailable" message instead of the raw requested value.
 */
private fun SessionPromptPreference.displayNameOrFallback(): String? =
  if (target == SessionPromptPreferenceTarget.MODEL) {
    AgentThreadsBundle.message("session.model.unavailable")
  } else {
    requestedValue
  }

private fun SessionConfigOption.toPromptPreferenceTarget(): SessionPromptPreferenceTarget =
  promptPreferenceTarget(this)

/**
 * Both the id and the transport kind must match, so options that share an id but differ in kind
 * stay apart.
 */
private fun ThreadGuiPromptOption.matches(resolution: SessionPromptPreferenceResolution): Boolean {
  return id == resolution.optionId && kind.toTransportKind() == resolution.kind
}

private fun ThreadGuiPromptOptionKind.toTransportKind(): SessionPromptPreferenceTransportKind =
  when (this) {
    ThreadGuiPromptOptionKind.ConfigOption -> SessionPromptPreferenceTransportKind.ConfigOption
    ThreadGuiPromptOptionKind.SessionMode -> SessionPromptPreferenceTransportKind.SessionMode
    ThreadGuiPromptOptionKind.SessionModel -> SessionPromptPreferenceTransportKind.SessionModel
  }

/**
 * Fixed id given to the synthesized session-mode selector built in toThreadGuiPromptOptions.
 */
private const val ACP_TRANSPORT_SESSION_MODE = "session.mode"
