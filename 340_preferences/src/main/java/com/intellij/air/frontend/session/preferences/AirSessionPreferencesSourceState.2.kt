/*
 * Turns a session's prompt options into prompt controls and into AgentSessionPreferences values,
 * and back. Select options with items are grouped by category. The first matching one in "model",
 * "thought_level" and "mode" becomes the dedicated control, and the remaining config options
 * become additional controls. resolve either takes the metadata as it is or first seeds its
 * current values from a base preferences object through withSelections, then reads the preferences
 * back out through applySelections. Role assignment (optionRoles) drives both seeding and
 * withoutSelections, which resets every role option to its default value.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.prompt.withModel
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate

/**
 * List equality compares element by element, so two metadata values give equal fingerprints only
 * when all eight listed fields are equal; fields not listed do not affect it.
 */
internal fun ThreadGuiSessionMetadata.preferencesFingerprint(): List<Any?> = listOf(
  configurableProviders,
  promptOptions,
  planReasoningEffort,
  commandCompletionEntries,
  agentId,
  launchMode,
  canSend,
  canEditPreferences,
)

/**
 * Only ConfigOption and SessionModel kinds qualify, and a ConfigOption wins even when a
 * SessionModel option comes earlier in promptOptions.
 */
internal fun ThreadGuiSessionMetadata.modelControl(): ThreadGuiPromptOption? =
  selectControls(category = "model").let { options ->
    options.firstOrNull { it.kind == ThreadGuiPromptOptionKind.ConfigOption }
      ?: options.firstOrNull { it.kind == ThreadGuiPromptOptionKind.SessionModel }
  }

/**
 * Any kind qualifies here; the first qualifying option in promptOptions order is taken.
 */
internal fun ThreadGuiSessionMetadata.reasoningControl(): ThreadGuiPromptOption? =
  selectControls(category = "thought_level").firstOrNull()

/**
 * A SessionMode option is preferred; otherwise the first qualifying mode option of any kind is
 * used.
 */
internal fun ThreadGuiSessionMetadata.modeControl(): ThreadGuiPromptOption? =
  selectControls(category = "mode").let { options ->
    options.firstOrNull { it.kind == ThreadGuiPromptOptionKind.SessionMode } ?: options.firstOrNull()
  }

internal fun ThreadGuiSessionMetadata.fixedPermissionMode(): PermissionMode? {
  // Returns null when there is no launch mode to map; the id below is the enum constant's name,
  // not the persistent name it was read from.
  val mode = launchMode?.let(AgentThreadLaunchMode::fromPersistentName) ?: return null
  return PermissionMode(
    id = mode.name,
    title = when (mode) {
      AgentThreadLaunchMode.DEFAULT -> AgentThreadsBundle.message("access.mode.standard")
      AgentThreadLaunchMode.FULL_ACCESS -> AgentThreadsBundle.message("access.mode.full.access")
    },
    description = when (mode) {
      AgentThreadLaunchMode.DEFAULT -> AgentThreadsBundle.message("access.mode.standard.description")
      AgentThreadLaunchMode.FULL_ACCESS -> AgentThreadsBundle.message("access.mode.full.access.description")
    },
    modeKind = when (mode) {
      AgentThreadLaunchMode.DEFAULT -> AgentModeKind.STANDARD
      AgentThreadLaunchMode.FULL_ACCESS -> AgentModeKind.FULL_ACCESS
    },
  )
}

/**
 * Only Select options with at least one item qualify, in their promptOptions order, so an empty
 * select never becomes a control.
 */
private fun ThreadGuiSessionMetadata.selectControls(category: String): List<ThreadGuiPromptOption> =
  promptOptions.filter { option ->
    option.category == category && option.type == ThreadGuiPromptOptionType.Select && option.items.isNotEmpty()
  }

internal fun ThreadGuiSessionMetadata.additionalOptions(): List<ThreadGuiPromptOption> {
  // Dedicated controls are excluded by kind plus id, so an option of another kind that shares an
  // id stays in the result.
  val dedicatedControls = listOfNotNull(modelControl(), reasoningControl(), modeControl())
    .mapTo(HashSet(), ThreadGuiPromptOption::selectionKey)
  // Options whose state a command action already presents are excluded by id alone, regardless of
  // kind.
  val commandStateControls = resolvedCommandActions(this)
    .filter(ThreadGuiResolvedCommandAction::presentsState)
    .mapTo(HashSet()) { action -> action.option.id }
  // The final toAirPromptControl check drops options that are neither a toggle nor a non-empty
  // select.
  return promptOptions.filter { option ->
    option.kind == ThreadGuiPromptOptionKind.ConfigOption &&
      option.selectionKey !in dedicatedControls &&
      option.id !in commandStateControls &&
      !option.preferenceTarget.isLaunchScope &&
      option.toAirPromptControl() != null
  }
}

internal fun ThreadGuiSessionMetadata.environmentConfigOption(): ThreadGuiPromptOption? =
  launchScopeOption { it.isEnvironmentConfig }

internal fun ThreadGuiSessionMetadata.agentOption(): ThreadGuiPromptOption? =
  launchScopeOption { it.isAgentOption }

/**
 * The first option in promptOptions order whose target satisfies the predicate and that is a
 * non-empty select wins.
 */
private fun ThreadGuiSessionMetadata.launchScopeOption(
  matches: (SessionPromptPreferenceTarget) -> Boolean,
): ThreadGuiPromptOption? = promptOptions.firstOrNull { option ->
  matches(option.preferenceTarget) &&
    option.type == ThreadGuiPromptOptionType.Select &&
    option.items.isNotEmpty()
}

internal fun ThreadGuiPromptOption.toChoices(): List<AirPromptControl.Choice> = items.map { item -> item.toChoice() }

/**
 * Matching is exact and case-sensitive; it gives null when currentValue is null or not among the
 * items.
 */
internal fun ThreadGuiPromptOption.currentDescription(): AirPromptControl.Choice? =
  items.firstOrNull { item -> item.value == currentValue }?.toChoice()

private fun ThreadGuiPromptOptionItem.toChoice(): AirPromptControl.Choice =
  AirPromptControl.Choice(
    id = value,
    title = name,
    description = description,
    displaySuffix = displaySuffix,
    isRecommended = isRecommended,
    resolvesTo = resolvesTo,
    badge = badge,
  )

/**
 * A title equal to the id is treated as having no readable name and is replaced with the localized
 * "unavailable" text.
 */
internal fun AirPromptControl.Choice.withSafeModelTitle(): AirPromptControl.Choice =
  if (title == id) copy(title = AirSessionPreferencesBundle.message("chat.input.selector.models.unavailable")) else this

/**
 * Matches case-insensitively and falls back to the raw requested string. For example, requested
 * "GPT" with an item whose value is "gpt" and name "G" gives "G".
 */
internal fun ThreadGuiPromptOption.unresolvedRequest(): String? {
  if (!requestedUnavailable) return null
  val requested = requestedValue ?: return null
  return items.firstOrNull { it.value.equals(requested, ignoreCase = true) }?.name ?: requested
}

/**
 * An item name is used only when it differs from its value, so a bare id is never shown; in every
 * other case the localized "unavailable" text is returned.
 */
internal fun ThreadGuiPromptOption.unresolvedModelRequest(): String? {
  if (!hasUnresolvedModelRequest()) return null
  val requested = requestedValue
    ?: return AirSessionPreferencesBundle.message("chat.input.selector.models.unavailable")
  return items.firstOrNull { it.value.equals(requested, ignoreCase = true) && it.name != it.value }?.name
    ?: AirSessionPreferencesBundle.message("chat.input.selector.models.unavailable")
}

/**
 * The request counts as resolved only when exactly one item matches its suffix and that item's
 * value equals currentValue, ignoring case. For example, requested "p:m1", item "q:m1" and current
 * "q:m1" give false.
 */
private fun ThreadGuiPromptOption.hasUnresolvedModelRequest(): Boolean {
  if (!requestedUnavailable) return false
  val requested = requestedValue ?: return true
  val resolved = items.findModelById(requested) { it.value }
  return resolved?.value?.equals(currentValue, ignoreCase = true) != true
}

internal fun ThreadGuiPromptOption.toAirPromptControl(selectedValue: String? = null): AirPromptControl.Config? {
  // Toggle detection runs first, so a two-item on/off select becomes a Toggle rather than a
  // Select; the enabled check is case-sensitive against the selected value.
  toggleValues()?.let { values ->
    return AirPromptControl.Toggle(
      id = id,
      title = name ?: id,
      description = description,
      isEnabled = (selectedValue ?: currentValue) == values.selected,
    )
  }
  return toSelectControl(selectedValue)
}

private fun ThreadGuiPromptOption.toSelectControl(selectedValue: String?): AirPromptControl.Select? {
  if (type != ThreadGuiPromptOptionType.Select || items.isEmpty()) return null
  val choices = toChoices()
  return AirPromptControl.Select(
    id = id,
    title = name ?: id,
    description = description,
    options = choices,
    selected = choices.firstOrNull { it.id == selectedValue } ?: currentDescription(),
  )
}

private fun ThreadGuiPromptOption.toSelectControl(pending: Map<SessionPromptPreferenceTarget, String?>): AirPromptControl.Select? =
  toSelectControl(pending[preferenceTarget])

internal fun ThreadGuiPromptOption.toggleValues(): ToggleValues? = when (type) {
  ThreadGuiPromptOptionType.Boolean -> ToggleValues(selected = "true", unselected = "false")
  ThreadGuiPromptOptionType.Select -> {
    // A select is a toggle only with exactly two items, one enabled-like ("true"/"on") and one
    // disabled-like ("false"/"off"), ignoring case; the inner return null exits the whole
    // function. For example, items "On" and "Off" give selected "On" and unselected "Off".
    if (items.size != 2) {
      null
    } else {
      ToggleValues(
        selected = items.firstOrNull { it.value.isEnabledToggleValue() }?.value ?: return null,
        unselected = items.firstOrNull { it.value.isDisabledToggleValue() }?.value ?: return null,
      )
    }
  }
}

internal fun ThreadGuiPromptOption.availableValues(): Set<String> {
  val values = toggleValues()
  // For toggles the set holds only the two toggle values; a Boolean option yields "true" and
  // "false" whatever its items are.
  return if (values == null) items.mapTo(HashSet()) { it.value } else setOf(values.selected, values.unselected)
}

private val ThreadGuiPromptOption.selectionKey: String
  get() = "${kind.name}:$id"

internal fun ThreadGuiPromptOption.currentPermissionMode(): PermissionMode? =
  items.firstOrNull { item -> item.value == currentValue }?.let { item ->
    PermissionMode(
      id = item.value,
      title = item.name,
      description = item.description,
      modeKind = item.modeKind,
    )
  }

internal fun ThreadGuiSessionMetadata.confirmedPlanModeFor(target: SessionPromptPreferenceTarget): Boolean? {
  // Gives null when no plan-mode action targets this preference, and true only when the option's
  // current value equals the action's value.
  val action = resolvedCommandActions(this)
    .firstOrNull { action ->
      action.entry.command == AirPromptCommandActionKey.PlanMode.command &&
        action.option.preferenceTarget == target
    }
  return action?.let { action -> action.option.currentValue == action.value }
}

internal fun ThreadGuiSessionMetadata.optionsByTarget(): Map<SessionPromptPreferenceTarget, ThreadGuiPromptOption> =
  promptOptions.associateBy(ThreadGuiPromptOption::preferenceTarget)

// Drops the session mode option when a config option already offers the same mode values.
internal fun ThreadGuiSessionMetadata.foldModeChannels(): ThreadGuiSessionMetadata {
  val modeControl = selectControls(category = "mode")
  // Only the first SessionMode select is considered for removal.
  val primary = modeControl.firstOrNull { it.kind == ThreadGuiPromptOptionKind.SessionMode } ?: return this
  // A config option overlaps when it shares at least one item value with the session mode option.
  if (modeControl.none { option ->
      option.kind == ThreadGuiPromptOptionKind.ConfigOption &&
        option.items.any { item -> primary.items.any { it.value == item.value } }
    }
  ) {
    return this
  }
  // Removes by identity, so an equal but distinct option instance stays.
  return copy(promptOptions = promptOptions.filterNot { it === primary })
}

private fun ThreadGuiSessionMetadata.optionRoles(): Map<String, PromptOptionRole> {
  val roles = HashMap<String, PromptOptionRole>()
  for (option in promptOptions) {
    val target = option.preferenceTarget
    when {
      // Roles come first from each option's target; the dedicated controls below then overwrite,
      // so category-based picks always end up with their role.
      target.isEnvironmentConfig -> PromptOptionRole.ENVIRONMENT_CONFIG
      target.isAgentOption -> PromptOptionRole.AGENT_OPTION
      target == SessionPromptPreferenceTarget.MODEL -> PromptOptionRole.MODEL
      target == SessionPromptPreferenceTarget.REASONING_EFFORT -> PromptOptionRole.REASONING_EFFORT
      target == SessionPromptPreferenceTarget.SESSION_MODE -> PromptOptionRole.MODE
      else -> null
    }?.let { role -> roles[option.selectionKey] = role }
  }
  modelControl()?.let { roles[it.selectionKey] = PromptOptionRole.MODEL }
  reasoningControl()?.let { roles[it.selectionKey] = PromptOptionRole.REASONING_EFFORT }
  modeControl()?.let { roles[it.selectionKey] = PromptOptionRole.MODE }
  return roles
}

private fun ThreadGuiSessionMetadata.withSelections(seed: AgentSessionPreferences): ThreadGuiSessionMetadata {
  val roles = optionRoles()
  // Only options with a role get a seeded value, and a seeded value is applied only when it is one
  // of the option's available values; otherwise currentValue stays.
  return copy(promptOptions = promptOptions.map { option ->
    val requested = when (roles[option.selectionKey]) {
      null -> null
      // A null model id is sought as the "<default>" token, and an effort without an explicit id
      // is sought as "auto".
      PromptOptionRole.MODEL -> seed.generationPreferences.modelId ?: NULL_MODEL_ID_TOKEN
      PromptOptionRole.REASONING_EFFORT -> seed.generationPreferences.reasoningEffort
        .explicitReasoningIdOrNull() ?: "auto"
      PromptOptionRole.MODE -> seed.sessionModeId
      PromptOptionRole.ENVIRONMENT_CONFIG -> seed.environmentConfigId
      PromptOptionRole.AGENT_OPTION -> seed.agentOptionId
    }
    val hydrated = requested?.takeIf { it in option.availableValues() } ?: option.currentValue
    option.copy(currentValue = hydrated)
  })
}

internal fun ThreadGuiSessionMetadata.resolve(
  base: AgentSessionPreferences,
  newer: Boolean,
): ResolvedMetadata {
  // Newer metadata is trusted as is; older metadata is first seeded from base, and the returned
  // preferences are always read back from the confirmed metadata.
  val confirmed = if (newer) this else withSelections(base)
  return ResolvedMetadata(confirmed, confirmed.applySelections(base))
}

fun ThreadGuiSessionMetadata.withoutSelections(): ThreadGuiSessionMetadata {
  // Folding runs first, so roles are computed on the list without the duplicate mode option.
  val source = foldModeChannels()
  val roles = source.optionRoles()
  return source.copy(promptOptions = source.promptOptions.map { option ->
    if (option.selectionKey !in roles) option
    else option.copy(currentValue = option.defaultValue(), requestedValue = null, requestedUnavailable = false)
  })
}

private fun ThreadGuiPromptOption.defaultValue(): String? =
  (items.firstOrNull { it.isRecommended }?.value ?: items.firstOrNull()?.value ?: currentValue)

/**
 * Maps the default-model token back to a null model id; any other value passes through unchanged.
 */
private fun String.toLaunchModelId(): String? = takeUnless { it == NULL_MODEL_ID_TOKEN }

private fun ThreadGuiSessionMetadata.applySelections(base: AgentSessionPreferences): AgentSessionPreferences {
  var merged = base
  // Each field changes only when its control exists and has a current value; the display name
  // comes from the item whose value matches exactly.
  modelControl()?.currentValue?.let { value ->
    val modelId = value.toLaunchModelId()
    merged = merged.copy(
      generationPreferences = merged.generationPreferences.withModel(
        modelId = modelId,
        displayName = modelControl()?.items?.firstOrNull { it.value == value }?.name,
      ),
    )
  }
  // A value that does not parse as a reasoning effort leaves the effort unchanged.
  reasoningControl()?.currentValue?.toAgentPromptReasoningEffortOrNull()?.let { effort ->
    merged = merged.copy(generationPreferences = merged.generationPreferences.copy(reasoningEffort = effort))
  }
  modeControl()?.currentValue?.let { value -> merged = merged.copy(sessionModeId = value) }
  // Environment and agent ids are copied even when currentValue is null, and a later option with
  // the same kind of target overwrites an earlier one.
  for (option in promptOptions) {
    when {
      option.preferenceTarget.isEnvironmentConfig -> merged = merged.copy(environmentConfigId = option.currentValue)
      option.preferenceTarget.isAgentOption -> merged = merged.copy(agentOptionId = option.currentValue)
    }
  }
  return merged
}

internal fun AgentSessionPreferences.withSelection(
  target: SessionPromptPreferenceTarget,
  value: String,
): AgentSessionPreferences = when {
  // MODEL and REASONING_EFFORT are checked before the scope predicates. A model value of
  // "<default>" becomes a null id with no display name.
  target == SessionPromptPreferenceTarget.MODEL -> copy(
    generationPreferences = generationPreferences.withModel(modelId = value.toLaunchModelId(), displayName = null),
  )
  // An effort string that does not parse leaves the preferences unchanged.
  target == SessionPromptPreferenceTarget.REASONING_EFFORT -> value.toAgentPromptReasoningEffortOrNull()?.let { effort ->
    copy(generationPreferences = generationPreferences.copy(reasoningEffort = effort))
  } ?: this
  target == SessionPromptPreferenceTarget.SESSION_MODE -> copy(sessionModeId = value)
  target.isEnvironmentConfig -> copy(environmentConfigId = value)
  target.isAgentOption -> copy(agentOptionId = value)
  else -> this
}

internal fun ThreadGuiPromptOption.matchesRequestedValue(
  target: SessionPromptPreferenceTarget,
  value: String,
): Boolean {
  // A request flagged as unavailable never counts as matched.
  if (requestedUnavailable) return false
  return if (target == SessionPromptPreferenceTarget.MODEL) {
    // For models the value is matched by the suffix after the last ':' against the available
    // values. For example, "p:m1" matches when "q:m1" is the only value ending in "m1" and equals
    // currentValue ignoring case.
    availableValues().findModelById(value) { it }?.equals(currentValue, ignoreCase = true) == true
  } else {
    currentValue == value
  }
}

internal fun ThreadGuiPromptOption?.explicitlyResolves(
  target: SessionPromptPreferenceTarget,
  value: String,
): Boolean = this == null || requestedUnavailable || matchesRequestedValue(target, value) || requestedValue == value

internal fun Map<SessionPromptPreferenceTarget, String?>.toPreferenceUpdates(): List<ThreadGuiPromptPreferenceUpdate> =
  entries.sortedBy {
    when (it.key) {
      SessionPromptPreferenceTarget.MODEL -> 0
      SessionPromptPreferenceTarget.REASONING_EFFORT -> 1
      else -> 2
    }
  }.map {
    ThreadGuiPromptPreferenceUpdate(it.key, it.value)
  }

/**
 * Equality is case-insensitive, and a null receiver never matches.
 */
private fun String?.isEnabledToggleValue(): Boolean =
  equals("true", ignoreCase = true) || equals("on", ignoreCase = true)

private fun String?.isDisabledToggleValue(): Boolean =
  equals("false", ignoreCase = true) || equals("off", ignoreCase = true)

// Finds the single element whose id has the same suffix after the last ':' as the requested id.
private inline fun <T> Iterable<T>.findModelById(requestedId: String, id: (T) -> String): T? {
  // An id ending in ':' has an empty suffix, so no element is matched and null is returned.
  val requestedSuffix = requestedId.substringAfterLast(':').takeIf { it.isNotEmpty() } ?: return null
  // singleOrNull gives null when no element or several elements share the suffix, for example both
  // "a:m1" and "b:m1".
  return singleOrNull { value ->
    id(value).substringAfterLast(':').takeIf { it.isNotEmpty() }?.equals(requestedSuffix, ignoreCase = true) == true
  }
}

/**
 * Stands for "no model id" when the model is seeded into an option's current value, and
 * toLaunchModelId maps it back to null.
 */
private const val NULL_MODEL_ID_TOKEN = "<default>"
private const val MAX_INLINE_CONFIG_CONTROLS = 2
private const val MAX_LOCAL_PROMPT_REQUESTS = 32
