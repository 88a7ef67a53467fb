package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.core.thread.AgentModelDefaultGroup
import com.intellij.air.shared.prompt.AgentPromptFastModeSelection
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.prompt.findModelById
import com.intellij.air.shared.prompt.matchesModelId
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.prompt.withModel
import com.intellij.air.shared.session.AirSessionPreferencesUserPick
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.agentModeText
import com.intellij.air.shared.session.agentModeTextOrNull
import com.intellij.air.shared.session.agentOptionChanged
import com.intellij.air.shared.session.controlsByTarget
import com.intellij.air.shared.session.isAgentOption
import com.intellij.air.shared.session.isEnvironmentConfig
import com.intellij.air.shared.session.isFastMode
import com.intellij.air.shared.session.isLaunchScope
import com.intellij.air.shared.session.modeControl
import com.intellij.air.shared.session.modelControl
import com.intellij.air.shared.session.reasoningControl
import com.intellij.air.shared.session.toggleValues
import com.intellij.air.shared.session.withControlSelections
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState

/** Session preference targets that configure prompt generation. */
internal val GENERATION_TARGETS: Set<SessionPromptPreferenceTarget> = setOf(
  SessionPromptPreferenceTarget.MODEL,
  SessionPromptPreferenceTarget.REASONING_EFFORT,
  SessionPromptPreferenceTarget.SESSION_MODE,
)

/** Fingerprint of the metadata fields that preferences depend on. */
internal fun ThreadGuiSessionMetadata.preferencesFingerprint(): List<Any?> = listOf(
  configurableProviders,
  signIn.withoutAttempt(),
  promptOptions,
  planReasoningEffort,
  commandCompletionEntries,
  agentId,
  canSend,
  canEditPreferences,
)

/** Dedicated model, reasoning and mode controls among [metadata]'s prompt options. */
internal fun modelControl(metadata: ThreadGuiSessionMetadata): ThreadGuiPromptOption? = modelControl(metadata.promptOptions)
internal fun reasoningControl(metadata: ThreadGuiSessionMetadata): ThreadGuiPromptOption? = reasoningControl(metadata.promptOptions)
internal fun modeControl(metadata: ThreadGuiSessionMetadata): ThreadGuiPromptOption? = modeControl(metadata.promptOptions)

/** Renderable config controls not claimed by a dedicated control, a state-presenting command, or launch scope. */
internal fun additionalOptions(metadata: ThreadGuiSessionMetadata): List<ThreadGuiPromptOption> {
  // Claims are keyed by kind plus id, so an option with the same id under another kind is not
  // excluded.
  val claimed = listOfNotNull(modelControl(metadata), reasoningControl(metadata), modeControl(metadata))
    .mapTo(HashSet(), ThreadGuiPromptOption::selectionKey)
  // Options whose state a command already presents are excluded so they are not shown twice.
  val commandStateOptionIds = metadata.resolvedCommandActions()
    .filter { it.presentsState }
    .mapTo(HashSet()) { it.option.id }
  return metadata.promptOptions.filter { option ->
    option.kind == ThreadGuiPromptOptionKind.ConfigOption &&
      option.selectionKey !in claimed &&
      option.id !in commandStateOptionIds &&
      !option.preferenceTarget.isLaunchScope &&
      option.toAirPromptControl() != null
  }
}

/** Environment-scope select config option, if provider-supplied. */
internal fun environmentConfigOption(metadata: ThreadGuiSessionMetadata): ThreadGuiPromptOption? =
  launchScopeOption(metadata) { target -> target.isEnvironmentConfig }

/** Agent-scope select config option, if provider-supplied. */
internal fun agentOption(metadata: ThreadGuiSessionMetadata): ThreadGuiPromptOption? =
  launchScopeOption(metadata) { target -> target.isAgentOption }

/** First launch-scoped Select with choices matching [matches], if provider-supplied. */
private fun launchScopeOption(
  metadata: ThreadGuiSessionMetadata,
  matches: (SessionPromptPreferenceTarget) -> Boolean,
): ThreadGuiPromptOption? = metadata.promptOptions.firstOrNull { option ->
  matches(option.preferenceTarget) &&
    option.type == ThreadGuiPromptOptionType.Select &&
    option.items.isNotEmpty()
}

/** Select-shaped choices as domain choices with inline metadata. */
internal fun ThreadGuiPromptOption.toChoices(): List<AirPromptControl.Choice> =
  items.map(ThreadGuiPromptOptionItem::toChoice)

/** Current selection as a domain choice, when [currentValue] is one of [items]. */
internal fun ThreadGuiPromptOption.currentDescription(): AirPromptControl.Choice? =
  items.firstOrNull { it.value == currentValue }?.toChoice()

/**
 * The item's value becomes the choice id, which Select controls compare against selectedValue.
 */
internal fun ThreadGuiPromptOptionItem.toChoice(): AirPromptControl.Choice = AirPromptControl.Choice(
  id = value,
  name = name,
  description = description,
  displaySuffix = displaySuffix,
  groupName = groupName,
  isRecommended = isRecommended,
  resolvesTo = resolvesTo,
  groupId = groupId,
  badge = badge,
  effortTraits = effortTraits,
  eco = eco,
  modelDisplayName = modelDisplayName,
)

/** Whether [value] is an item of this option's [AgentModelDefaultGroup]. */
internal fun ThreadGuiPromptOption?.isDefaultGroupValue(value: String?): Boolean {
  // A null option, or one without a default group, never matches.
  val groupId = this?.defaultGroup?.groupId ?: return false
  return items.any { it.value == value && it.groupId == groupId }
}

/** Resets a reasoning effort the session does not offer to automatic and drops a session mode it does not offer. */
internal fun AgentSessionPreferences.withoutUnofferedValues(metadata: ThreadGuiSessionMetadata): AgentSessionPreferences {
  // Before the session is connected or a settings snapshot has loaded, the offered sets are not
  // known yet, so preferences pass through unchanged rather than being reset against an empty
  // catalog.
  if (!metadata.isConnected && !metadata.settingsSnapshotLoaded) return this
  // An automatic effort has no explicit id and always counts as offered. An explicit id is reset
  // to automatic when no reasoning control offers it, including when no reasoning control exists
  // at all. Session mode differs: it is dropped only when some mode values exist and the id is not
  // among them.
  val reasoningOffered = generationPreferences.reasoningEffort.explicitReasoningIdOrNull()
    ?.let { it in metadata.offeredValues(PromptOptionRole.REASONING_EFFORT) } ?: true
  val modeValues = metadata.offeredValues(PromptOptionRole.MODE)
  return copy(
    generationPreferences = if (reasoningOffered) generationPreferences else generationPreferences
      .copy(reasoningEffort = AgentPromptReasoningEffort.AUTO),
    sessionModeId = sessionModeId?.takeIf { modeValues.isEmpty() || it in modeValues },
  )
}

/** Every value this metadata offers for its [role] controls. */
private fun ThreadGuiSessionMetadata.offeredValues(role: PromptOptionRole): Set<String> {
  // Values from every option with the role are pooled, so a value offered by any one of them
  // counts.
  val optionRoles = optionRoles()
  return promptOptions.filter { optionRoles[it.selectionKey] == role }.flatMapTo(HashSet()) { it.availableValues() }
}

/** Whether [modelId] belongs to the default group of this metadata's model control. */
internal fun ThreadGuiSessionMetadata.includesEffort(modelId: String?): Boolean =
  modelId != null && modelControl(this).isDefaultGroupValue(modelId)

/** Adds the reasoning target to a model pick whose model belongs to the default group. */
internal fun AirSessionPreferencesUserPick.withMixEffortPicked(metadata: ThreadGuiSessionMetadata): AirSessionPreferencesUserPick {
  // A default-group model implies its reasoning effort, so a model pick from that group also
  // records REASONING_EFFORT as picked.
  val touchesModel = SessionPromptPreferenceTarget.MODEL in targets
  if (!touchesModel) return this

  val chosenModelId = preferences.generationPreferences.modelId
  if (!metadata.includesEffort(chosenModelId)) return this
  return copy(targets = targets + SessionPromptPreferenceTarget.REASONING_EFFORT)
}

/** Whether this item has a non-blank name. */
internal fun ThreadGuiPromptOptionItem.hasModelDisplayName(): Boolean = !name.isBlank()

/** Renderable control for this config option, null when unrenderable. */
internal fun ThreadGuiPromptOption.toAirPromptControl(selectedValue: String? = null): AirPromptControl.Config? {
  // Toggle shape is checked first, so an option with toggle values renders as a Toggle even when
  // its type is Select. A non-null selectedValue overrides the reported current value.
  toggleValues()?.let { toggle ->
    return AirPromptControl.Toggle(
      id = id,
      name = name ?: id,
      description = description,
      isOn = (selectedValue ?: currentValue) == toggle.selected,
      isEco = isEcoOption,
    )
  }
  return toSelectControl(selectedValue)
}

/** Select-shaped control for this option, null when it has no choices to show. */
private fun ThreadGuiPromptOption.toSelectControl(selectedValue: String?): AirPromptControl.Select? {
  // A null result here also keeps the option out of additionalOptions.
  if (type != ThreadGuiPromptOptionType.Select || items.isEmpty()) return null
  val choices = toChoices()
  // A selectedValue that matches no choice falls back to the reported current choice, which may
  // itself be null.
  return AirPromptControl.Select(
    id = id,
    name = name ?: id,
    description = description,
    items = choices,
    selected = choices.firstOrNull { it.id == selectedValue } ?: currentDescription(),
  )
}

/**
 * A target with no pending entry shows the option's current value.
 */
private fun ThreadGuiPromptOption.toSelectControl(pending: Map<SessionPromptPreferenceTarget, String>): AirPromptControl.Select? =
  toSelectControl(pending[preferenceTarget])

/** Every value the option accepts: items, or the toggle polarities for a toggle. */
fun ThreadGuiPromptOption.availableValues(): Set<String> =
  toggleValues()?.let { setOf(it.selected, it.unselected) } ?: items.mapTo(HashSet()) { it.value }

/** Stable key identifying a [ThreadGuiPromptOption] by its kind and id. */
internal val ThreadGuiPromptOption.selectionKey: String
  get() = "${kind.name}:$id"

/** Permission mode of this option's current choice, if the current value is one of its items. */
internal fun ThreadGuiPromptOption.currentPermissionMode(): PermissionMode? =
  items.firstOrNull { it.value == currentValue }?.toPermissionMode()

/**
 * Name and description are passed through the agent-mode text helpers rather than copied verbatim.
 */
internal fun ThreadGuiPromptOptionItem.toPermissionMode(): PermissionMode = PermissionMode(
  id = value,
  displayName = name.agentModeText(),
  description = description.agentModeTextOrNull(),
  modeKind = modeKind,
)

/** Config option values to carry over for [targets], keyed by option id; skips agent, fast-mode and plan-mode targets. */
internal fun carriedConfigOptionValues(
  store: PreferencesSnapshot,
  targets: Collection<SessionPromptPreferenceTarget>,
  valueOf: (SessionPromptPreferenceTarget) -> String?,
): Map<String, String> {
  // Plan-mode targets are driven by a command action, so their option values are not carried over
  // as config.
  val planModeTargets = store.confirmed.resolvedCommandActions()
    .filter { it.entry.command == AirPromptCommandActionKey.PlanMode.command }
    .mapTo(HashSet()) { it.option.preferenceTarget }
  return buildMap {
    for (target in targets) {
      if (target.kind != SessionPromptPreferenceKind.ConfigOption ||
        target.isAgentOption ||
        target.isFastMode ||
        target in planModeTargets
      ) continue
      // Targets with no value are left out of the map rather than mapped to null.
      val value = valueOf(target) ?: continue
      // ConfigOption targets must carry an option id; a missing one throws IllegalStateException.
      put(checkNotNull(target.optionId), value)
    }
  }
}

/**
 * Returns null when no plan-mode action targets this preference. Otherwise it is true when the
 * option's current value equals the action's value.
 */
internal fun ThreadGuiSessionMetadata.confirmedPlanModeFor(target: SessionPromptPreferenceTarget): Boolean? =
  resolvedCommandActions()
    .firstOrNull { it.entry.command == AirPromptCommandActionKey.PlanMode.command && it.option.preferenceTarget == target }
    ?.let { action -> action.option.currentValue == action.value }

internal fun ThreadGuiSessionMetadata.optionsByTarget(): Map<SessionPromptPreferenceTarget, ThreadGuiPromptOption> =
  controlsByTarget(promptOptions)

/** Canonical option role owned by [target], or null for preferences without editable option UI. */
internal fun SessionPromptPreferenceTarget.canonicalRole(): PromptOptionRole? = when {
  // Order matters. Launch-scope and fast-mode checks run before the fixed targets, and the first
  // match wins.
  isEnvironmentConfig -> PromptOptionRole.ENVIRONMENT_CONFIG
  isAgentOption -> PromptOptionRole.AGENT_OPTION
  isFastMode -> PromptOptionRole.FAST_MODE
  this == SessionPromptPreferenceTarget.MODEL -> PromptOptionRole.MODEL
  this == SessionPromptPreferenceTarget.REASONING_EFFORT -> PromptOptionRole.REASONING_EFFORT
  this == SessionPromptPreferenceTarget.SESSION_MODE -> PromptOptionRole.MODE
  else -> null
}

/** Classifies this metadata's prompt options by the preference role they drive. */
internal fun ThreadGuiSessionMetadata.optionRoles(): Map<String, PromptOptionRole> {
  val roles = HashMap<String, PromptOptionRole>()
  promptOptions.forEach { option ->
    option.preferenceTarget.canonicalRole()?.let { roles[option.selectionKey] = it }
  }
  // Dedicated controls are assigned after the loop, so their role overrides any canonical role
  // from the option's own target.
  modelControl(this)?.let { roles[it.selectionKey] = PromptOptionRole.MODEL }
  reasoningControl(this)?.let { roles[it.selectionKey] = PromptOptionRole.REASONING_EFFORT }
  modeControl(this)?.let { roles[it.selectionKey] = PromptOptionRole.MODE }
  return roles
}

/** This metadata with [seed]'s selections projected onto its prompt options. */
private fun ThreadGuiSessionMetadata.withSelections(
  seed: AgentSessionPreferences,
  retainReportedSelectionWhenSeedUnset: Boolean,
): ThreadGuiSessionMetadata {
  val optionRoles = optionRoles()
  // Unless reported selections are retained, an unset seed selects the default model and automatic reasoning.
  val configModelDefault = if (retainReportedSelectionWhenSeedUnset) null else "<default>"
  val configEffortDefault = if (retainReportedSelectionWhenSeedUnset) null else "auto"
  val updated = promptOptions.map { option ->
    val role = optionRoles[option.selectionKey]
    val seeded = when (role) {
      null -> null
      PromptOptionRole.MODEL -> seed.generationPreferences.modelId ?: configModelDefault
      PromptOptionRole.REASONING_EFFORT -> seed.generationPreferences.reasoningEffort.explicitReasoningIdOrNull() ?: configEffortDefault
      PromptOptionRole.MODE -> seed.sessionModeId
      PromptOptionRole.ENVIRONMENT_CONFIG -> seed.environmentConfigId
      PromptOptionRole.AGENT_OPTION -> seed.agentOptionId
      // A fast-mode seed applies only to the option it was recorded for, so other fast-mode
      // options keep their values.
      PromptOptionRole.FAST_MODE -> seed.fastMode
        ?.takeIf { it.optionId == option.id }
        ?.value
    }
    // Model seeds go through findModelById so the option ends up holding the item's own value. A
    // "<default>" seed with no matching item selects nothing. Other roles need an exact value
    // match, and a null seed never matches.
    val selected = if (role == PromptOptionRole.MODEL && seeded != null) {
      findModelById(option.items, seeded) { item -> item.value }?.value
    } else {
      seeded.takeIf { it in option.availableValues() }
    }
    // An unmatched or unset seed leaves the reported current value in place.
    option.copy(currentValue = selected ?: option.currentValue)
  }
  return copy(promptOptions = updated)
}

/**
 * Resolves [base] against this metadata, projecting [base]'s selections first unless the metadata is [newer].
 * An unavailable base model is kept when [preserveUnavailableModel] and the agent option did not change.
 */
internal fun ThreadGuiSessionMetadata.resolve(
  base: AgentSessionPreferences,
  newer: Boolean,
  preserveUnavailableModel: Boolean,
  retainReportedSelectionWhenSeedUnset: Boolean,
): ResolvedMetadata {
  // Newer metadata already reflects the provider's own selections, so the base is not projected
  // onto it. Only its current values are read back.
  val resolvedMetadata = if (newer) this else withSelections(base, retainReportedSelectionWhenSeedUnset)
  val projected = resolvedMetadata.applySelections(base)
  val baseModelId = base.generationPreferences.modelId
  val modelItems = modelControl(resolvedMetadata)?.items.orEmpty()
  val agentChanged = agentOptionChanged(base.agentOptionId, projected.agentOptionId)
  // The base model survives only when the resolved catalog cannot match it and the agent option is
  // unchanged. For example, base "m1" with no matching model item keeps "m1" and its display name.
  // After an agent change, the projected model wins.
  val preservedModelIdentity = preserveUnavailableModel &&
    !agentChanged &&
    baseModelId != null &&
    findModelById(modelItems, baseModelId) { item -> item.value } == null
  val preserved = if (preservedModelIdentity) {
    projected.copy(
      generationPreferences = projected.generationPreferences.withModel(
        modelId = baseModelId,
        modelDisplayName = base.generationPreferences.modelDisplayName,
      ),
    )
  } else {
    projected
  }
  return ResolvedMetadata(metadata = resolvedMetadata, preferences = preserved)
}

/** Fills the [current][ThreadGuiPromptOption.currentValue] of every role-bearing control that has none. */
fun ThreadGuiSessionMetadata.withMissingSelectionsFilled(): ThreadGuiSessionMetadata {
  val optionRoles = optionRoles()
  val updated = promptOptions.map { option ->
    if (option.selectionKey in optionRoles && option.currentValue == null) {
      // An option without items stays null.
      option.copy(currentValue = option.defaultValue())
    } else {
      option
    }
  }
  return copy(promptOptions = updated)
}

// The recommended item's value, else the first item's.
private fun ThreadGuiPromptOption.defaultValue(): String? = items.firstOrNull { it.isRecommended }?.value ?: items.firstOrNull()?.value

/** Launch model id: the default sentinel means no launch override. */
internal fun String?.toLaunchModelId(): String? = takeIf { it != "<default>" }

/** Applies this metadata's control selections onto [base]. */
internal fun ThreadGuiSessionMetadata.applySelections(base: AgentSessionPreferences): AgentSessionPreferences {
  // Dedicated controls are applied first, then launch-scope options overwrite their own fields.
  // When several options share a launch-scope kind, the last one in promptOptions wins.
  var preferences = withControlSelections(promptOptions, base, ThreadGuiPromptOption::currentValue)
  for (option in promptOptions) {
    preferences = when {
      option.preferenceTarget.isEnvironmentConfig -> preferences.withEnvironmentConfig(option.currentValue, option)
      option.preferenceTarget.isAgentOption -> preferences.copy(agentOptionId = option.currentValue)
      // A null current value clears the fast-mode selection instead of keeping the previous one.
      option.preferenceTarget.isFastMode -> preferences.copy(
        fastMode = option.currentValue?.let { AgentPromptFastModeSelection(optionId = option.id, value = it) },
      )
      else -> preferences
    }
  }
  return preferences
}

/** Records the environment selection and, when [option] lists it, its display name. */
internal fun AgentSessionPreferences.withEnvironmentConfig(
  id: String?,
  option: ThreadGuiPromptOption?,
): AgentSessionPreferences {
  val displayName = option?.items?.firstOrNull { it.value == id }?.name
  if (displayName != null) return copy(environmentConfigId = id, environmentConfigDisplayName = displayName)
  // The previous display name is kept only when the id is unchanged.
  val retainedName = environmentConfigDisplayName.takeIf { id != null && id == environmentConfigId }
  return copy(environmentConfigId = id, environmentConfigDisplayName = retainedName)
}

/** These preferences with one target updated from an encoded [value]. */
internal fun AgentSessionPreferences.withSelection(target: SessionPromptPreferenceTarget, value: String?): AgentSessionPreferences = when {
  // "<default>" becomes a null model id, meaning no launch override, and the display name is
  // cleared.
  target == SessionPromptPreferenceTarget.MODEL ->
    copy(generationPreferences = generationPreferences.withModel(value.toLaunchModelId(), null))
  // A value that does not parse as a reasoning effort leaves the preferences unchanged.
  target == SessionPromptPreferenceTarget.REASONING_EFFORT ->
    value.toAgentPromptReasoningEffortOrNull()?.let { reasoningEffort ->
      copy(generationPreferences = generationPreferences.copy(reasoningEffort = reasoningEffort))
    } ?: this
  target == SessionPromptPreferenceTarget.SESSION_MODE -> copy(sessionModeId = value)
  target.isEnvironmentConfig -> withEnvironmentConfig(value, option = null)
  target.isAgentOption -> copy(agentOptionId = value)
  // The fast-mode value may be null, but the target must carry an option id or this throws.
  target.isFastMode -> copy(fastMode = AgentPromptFastModeSelection(optionId = checkNotNull(target.optionId), value = value))
  else -> this
}

/** Whether this inherited pick is not offered by the newer, ready catalog. */
internal fun ThreadGuiSessionMetadata.dropsInherited(target: SessionPromptPreferenceTarget, intent: PreferenceIntent): Boolean {
  // Only inherited intents are checked, and only against metadata strictly newer than the base
  // they came from.
  if (!intent.inherited || metadataSeq <= intent.baseSeq) return false
  // An empty, not-ready catalog cannot judge the value, so nothing is dropped until it is ready or
  // lists options.
  val catalogReady = settingsState == ThreadGuiSessionSettingsState.Ready || promptOptions.isNotEmpty()
  if (!catalogReady) return false
  // When no option exists for the target, offersValue is false and the inherited pick is dropped.
  return !optionsByTarget()[target].offersValue(target, intent.value)
}

/** Whether this option offers [value] (model-id aware for MODEL). */
internal fun ThreadGuiPromptOption?.offersValue(target: SessionPromptPreferenceTarget, value: String?): Boolean =
  this?.availableValues()?.any { offered ->
    if (target == SessionPromptPreferenceTarget.MODEL) offered.matchesModelId(value) else offered == value
  } == true

/** True when this option's current value matches [value] (model-id aware for MODEL). */
internal fun ThreadGuiPromptOption.matchesRequestedValue(
  target: SessionPromptPreferenceTarget,
  value: String?,
): Boolean =
  if (target == SessionPromptPreferenceTarget.MODEL) currentValue?.matchesModelId(value) == true
  else currentValue == value

/** Whether this option explicitly resolved [target] to [value]; false when the option is absent. */
internal fun ThreadGuiPromptOption?.explicitlyResolves(
  target: SessionPromptPreferenceTarget,
  value: String?,
): Boolean = this != null && matchesRequestedValue(target, value)

/** Maps selections to [ThreadGuiPromptPreferenceUpdate]s ordered model first, then reasoning effort, then the rest. */
internal fun Map<SessionPromptPreferenceTarget, String>.toPreferenceUpdates(): List<ThreadGuiPromptPreferenceUpdate> {
  // sortedBy is stable, so targets after the first two keep the map's iteration order. Reasoning
  // effort is always sent after the model.
  return entries.sortedBy {
    when (it.key) {
      SessionPromptPreferenceTarget.MODEL -> 0
      SessionPromptPreferenceTarget.REASONING_EFFORT -> 1
      else -> 2
    }
  }.map { (target, value) ->
    ThreadGuiPromptPreferenceUpdate(target = target, value = value)
  }
}
