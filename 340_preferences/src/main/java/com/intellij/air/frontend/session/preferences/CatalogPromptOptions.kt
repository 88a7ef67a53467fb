/*
 * Builds the GUI prompt selectors (model, reasoning effort, session mode, environment config,
 * agent, plan mode) from a generation settings snapshot and the user's stored selections, and
 * wraps them in session metadata for a session that has no runtime attached yet. toPromptOptions
 * resolves the model selection first, because the reasoning efforts it offers are derived from
 * that selection. Each selector then coerces its stored value into one it actually lists, falling
 * back to a default. catalogSessionMetadata calls toPromptOptions and adds plan reasoning-effort
 * metadata and a /plan command entry. Selections are keyed by SessionPromptPreferenceTarget, which
 * the extension properties here classify.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.prompt.composer.selectors.agentReasoningEffortLabel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesBundle.message
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptCommandAction
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionKind
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.session.AgentPromptEnvironmentConfigChoice
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentPromptPlanModeConfig
import com.intellij.air.shared.session.AgentPromptSessionModeChoice
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.independentPlanModeConfig
import com.intellij.air.shared.session.view.gui.ThreadGuiInputReadOnlyReason
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import org.jetbrains.annotations.ApiStatus

internal val SessionPromptPreferenceTarget.isEnvironmentConfig: Boolean
  get() = kind == SessionPromptPreferenceKind.EnvironmentConfig

/**
 * Matches the agent selector's target case-insensitively, so a config option id of "_AGENT" also
 * counts.
 */
internal val SessionPromptPreferenceTarget.isAgentOption: Boolean
  get() = kind == SessionPromptPreferenceKind.ConfigOption &&
    optionId.equals("_agent", ignoreCase = true)

/**
 * Only environment-config and agent targets count as launch scope; model, effort, mode and plan
 * targets do not.
 */
internal val SessionPromptPreferenceTarget.isLaunchScope: Boolean
  get() = isEnvironmentConfig || isAgentOption

@ApiStatus.Internal
fun AgentPromptGenerationSettingsSnapshot.toPromptOptions(
  selections: Map<SessionPromptPreferenceTarget, String>,
  capabilityEfforts: Set<AgentPromptReasoningEffort>,
  planModeSelected: Boolean? = null,
  preservedModelDisplayName: String? = null,
): List<ThreadGuiPromptOption> {
  // When auth is required, no selectors are returned at all, not even plan mode.
  if (authRequired) return emptyList()

  val options = buildList {
    // This is resolved even when the catalog is empty, because the reasoning-effort selector below
    // derives its choices from it.
    val selection = resolveModelSelection(selections[SessionPromptPreferenceTarget.MODEL])
    if (models.isNotEmpty()) {
      add(
        ThreadGuiPromptOption(
          id = "model",
          promptPreferenceTarget = SessionPromptPreferenceTarget.MODEL,
          optionId = "model",
          category = ThreadGuiPromptOptionKind.SessionModel,
          catalogOptionKind = ThreadGuiPromptOptionType.Select,
          currentValue = selection.value,
          options = buildList {
            // The "<default>" item comes first and exists only when some model is flagged
            // isDefault; its currentModelId names the model it stands for.
            defaultModelItem()?.let(::add)
            models.mapTo(this) { entry ->
              ThreadGuiPromptOptionItem(
                value = entry.id,
                name = entry.displayName,
                group = entry.group.name,
                displaySuffix = entry.displaySuffix,
                isDefault = entry.isRecommended,
                badge = entry.badge,
              )
            }
            // A selected model the catalog no longer offers stays selectable
            selection.preservedId?.let { catalogModelId ->
              add(
                ThreadGuiPromptOptionItem(
                  value = catalogModelId,
                  name = preservedModelDisplayName
                    ?.takeIf { it.isNotBlank() && it != catalogModelId }
                    ?: message("chat.input.selector.models.unavailable"),
                )
              )
            }
          },
        )
      )
    }

    // An empty result hides the effort selector entirely, for example when no model resolves.
    val reasoningEffortIds = selection.offeredReasoningEfforts(capabilityEfforts)
    if (reasoningEffortIds.isNotEmpty()) {
      // A stored effort that does not parse or is not offered for this model collapses to "auto"
      // rather than being kept.
      val selectedReasoningEffort = selectedReasoningEffort(
        selections[SessionPromptPreferenceTarget.REASONING_EFFORT],
        reasoningEffortIds,
      )
      add(
        ThreadGuiPromptOption(
          id = "thought_level",
          promptPreferenceTarget = SessionPromptPreferenceTarget.REASONING_EFFORT,
          optionId = "thought_level",
          category = ThreadGuiPromptOptionKind.ConfigOption,
          catalogOptionKind = ThreadGuiPromptOptionType.Select,
          currentValue = selectedReasoningEffort,
          options = buildList {
            // The "auto" item always leads the list, so the value returned by
            // selectedReasoningEffort is always present among the items.
            add(defaultReasoningEffortItem(selection.model, reasoningEffortIds))
            reasoningEffortIds.mapTo(this) { effort ->
              val effortId = checkNotNull(effort.explicitReasoningIdOrNull())
              ThreadGuiPromptOptionItem(
                value = effortId,
                name = agentReasoningEffortLabel(effortId, null),
                isDefault = effort == selection.model?.recommendedReasoningEffort,
              )
            }
          },
        )
      )
    }

    // The stored mode falls back to defaultSessionModeId, and choiceOption coerces again to the
    // first choice if neither is listed.
    if (sessionModes.isNotEmpty()) {
      add(
        choiceOption(
          id = "mode",
          promptPreferenceTarget = SessionPromptPreferenceTarget.SESSION_MODE,
          category = ThreadGuiPromptOptionKind.SessionMode,
          choices = sessionModes,
          currentValue = selections[SessionPromptPreferenceTarget.SESSION_MODE] ?: defaultSessionModeId,
          withModeClass = true,
        )
      )
    }

    // The selector is still built with an empty config list when the config was removed, leaving
    // the placeholder as the only item.
    if (environmentConfigs.isNotEmpty() || environmentConfigRemoved) {
      val selectedEnvironmentConfigId = selections[SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG]
      val placeholder = ThreadGuiPromptOptionItem(
        value = "<removed>",
        name = message("chat.input.selector.environment.removed"),
      )
      val removedSelection = placeholder.takeIf { environmentConfigRemoved }
      // Precedence is the explicit selection, then the "<removed>" placeholder, then the default
      // id. A stored id that is not listed is replaced by the first item in
      // environmentChoiceOption.
      val current = selectedEnvironmentConfigId ?: removedSelection?.value ?: defaultEnvironmentConfigId
      add(environmentChoiceOption(environmentConfigs, current, listOfNotNull(removedSelection)))
    }

    if (agentOptions.isNotEmpty()) {
      // Keyed as config option "_agent", which isAgentOption recognises as launch scope.
      val promptPreferenceTarget = SessionPromptPreferenceTarget.configOption("_agent")
      add(
        choiceOption(
          "_agent",
          promptPreferenceTarget,
          ThreadGuiPromptOptionKind.ConfigOption,
          agentOptions,
          currentValue = selections[SessionPromptPreferenceTarget.configOption("_agent")] ?: defaultAgentOptionId,
          name = message("chat.input.selector.agent"),
        )
      )
    }

    // The plan toggle appears only when the snapshot yields an independent plan-mode config.
    independentPlanModeConfig?.let { planModeConfig ->
      val promptPreferenceTarget = SessionPromptPreferenceTarget.configOption(planModeConfig.optionId)
      add(
        ThreadGuiPromptOption(
          id = planModeConfig.optionId,
          promptPreferenceTarget = promptPreferenceTarget,
          name = message("chat.input.selector.plan"),
          description = defaultPlanReasoningEffort?.let { effort ->
            message(
              "chat.input.selector.plan.description",
              agentReasoningEffortLabel(effort.name.lowercase(), null),
            )
          },
          category = ThreadGuiPromptOptionKind.ConfigOption,
          catalogOptionKind = ThreadGuiPromptOptionType.Select,
          currentValue = selections[promptPreferenceTarget]
            ?: planModeSelected?.let {
              // Precedence is the stored value, then the planModeSelected flag mapped to the
              // enabled or disabled value, then disabled. Unlike the other selectors, the stored
              // value is not checked against the two items.
              if (it) planModeConfig.enabledValue else planModeConfig.disabledValue
            }
            ?: planModeConfig.disabledValue,
          options = listOf(
            ThreadGuiPromptOptionItem(
              value = planModeConfig.enabledValue,
              name = message("chat.input.selector.toggle.on"),
            ),
            ThreadGuiPromptOptionItem(
              value = planModeConfig.disabledValue,
              name = message("chat.input.selector.toggle.off"),
            ),
          ),
        )
      )
    }
  }

  return options
}

/**
 * Applies the same model resolution and effort coercion as the selector, so callers can recompute
 * the effort for a different model. If the stored effort is not offered for the new model, the
 * result is "auto".
 */
@ApiStatus.Internal
fun AgentPromptGenerationSettingsSnapshot.coercedReasoningEffortFor(
  modelId: String?,
  currentEffortId: String?,
  capabilityEfforts: Set<AgentPromptReasoningEffort>,
): String {
  val model = resolveModelSelection(modelId)
  return selectedReasoningEffort(currentEffortId, model.offeredReasoningEfforts(capabilityEfforts))
}

/**
 * Returns the first model flagged isDefault, or null when none is flagged.
 */
private val AgentPromptGenerationSettingsSnapshot.defaultModel: AgentPromptGenerationModel?
  get() = models.firstOrNull { it.isDefault }

private fun AgentPromptGenerationSettingsSnapshot.defaultModelItem(): ThreadGuiPromptOptionItem? {
  val model = defaultModel ?: return null
  return ThreadGuiPromptOptionItem(
    value = "<default>",
    name = message("chat.input.selector.model.default"),
    currentModelId = model.id,
  )
}

// An explicit id unknown to a non-empty catalog is kept as a preserved id; otherwise falls back to the default or first model
private fun AgentPromptGenerationSettingsSnapshot.resolveModelSelection(modelId: String?): CatalogModelSelection {
  // The "<default>" sentinel written by the model selector counts as no explicit choice.
  val explicitId = modelId?.takeIf { it != "<default>" }
  // With an empty catalog, an explicit id is not preserved; it falls through, and the result
  // carries a null model.
  if (explicitId != null && models.isNotEmpty() && models.none { it.id == explicitId }) {
    return CatalogModelSelection(this, null, explicitId, false)
  }
  models.firstOrNull { it.id == explicitId }?.let { picked ->
    return CatalogModelSelection(this, picked, null, false)
  }
  // The flag is true only on this path, where the default model is used because no explicit model
  // was picked.
  defaultModel?.let { model ->
    return CatalogModelSelection(this, model, null, true)
  }
  // This is the last resort: the first model in the catalog, or null when the catalog is empty.
  return CatalogModelSelection(this, models.firstOrNull(), null, false)
}

@ApiStatus.Internal
fun catalogSessionMetadata(
  id: String,
  agentId: String?,
  launchMode: String?,
  snapshot: AgentPromptGenerationSettingsSnapshot?,
  selections: Map<SessionPromptPreferenceTarget, String>,
  capabilityEfforts: Set<AgentPromptReasoningEffort>,
  configurableProviders: AirConfigurableLlmProviders? = snapshot?.configurableProviders,
  planModeSelected: Boolean? = null,
  planReasoningEffortSupported: Boolean = false,
  selectedPlanReasoningEffort: AgentPromptReasoningEffort? = null,
  preservedModelDisplayName: String? = null,
  lastSeq: Long = -1L,
  settingsState: ThreadGuiSessionSettingsState =
    if (snapshot == null) ThreadGuiSessionSettingsState.Loading else ThreadGuiSessionSettingsState.Ready,
): ThreadGuiSessionMetadata {
  // With a null snapshot there are no prompt options, no plan command, and settingsState defaults
  // to Loading.
  val planModeConfig = snapshot?.independentPlanModeConfig
  val draftPromptOptions = snapshot?.toPromptOptions(
    selections = selections,
    capabilityEfforts = capabilityEfforts,
    planModeSelected = planModeSelected,
    preservedModelDisplayName = preservedModelDisplayName,
  ) ?: emptyList()

  // A catalog session always starts as Starting and read-only with reason RUNTIME_NOT_ATTACHED,
  // with an empty title and no terminal or replay state.
  return ThreadGuiSessionMetadata(
    id = id,
    title = "",
    status = ThreadGuiStatus.Starting,
    authStatus = configurableProviders,
    agentId = agentId,
    launchMode = launchMode,
    lastSeq = lastSeq,
    terminal = false,
    isHistoryReplay = false,
    isInputReadOnly = true,
    sessionSettingsState = settingsState,
    inputReadOnlyReason = ThreadGuiInputReadOnlyReason.RUNTIME_NOT_ATTACHED,
    promptOptions = draftPromptOptions,
    planReasoningEffort = if (snapshot != null && planReasoningEffortSupported) {
      // Built only when a snapshot exists and the caller reports plan reasoning-effort support;
      // the default comes from the snapshot and the selection from the caller.
      ThreadGuiPlanReasoningEffortMetadata(
        selectedReasoningEffort = selectedPlanReasoningEffort,
        defaultReasoningEffort = snapshot.defaultPlanReasoningEffort,
      )
    } else {
      null
    },
    promptCommandEntries = listOfNotNull(planModeConfig?.toPlanCommandEntry()),
  )
}

/**
 * The completion id embeds the option id, so an optionId of "plan_mode" yields
 * "catalog:plan:plan_mode". The action carries both toggle values, so the command sets that config
 * option.
 */
private fun AgentPromptPlanModeConfig.toPlanCommandEntry(): AgentPromptCommandCompletionEntry =
  AgentPromptCommandCompletionEntry(
    label = "/plan",
    kind = AgentPromptCommandCompletionKind.COMMAND,
    completionId = "catalog:plan:$optionId",
    action = AgentPromptCommandAction(
      type = "setConfigOption",
      configId = optionId,
      enabledValue = enabledValue,
      disabledValue = disabledValue,
      toggleSource = "state",
    ),
  )

/**
 * Serves both as the value of the leading effort item and as the fallback for any stored effort
 * that cannot be honoured.
 */
private const val REASONING_EFFORT_VALUE_AUTO: String = "auto"

/**
 * Parses the stored string, keeps it only if it is in the offered list, and converts it back to
 * its explicit id. A null at any step, including a null input, gives "auto".
 */
private fun selectedReasoningEffort(
  currentReasoningEffort: String?,
  availableReasoningEfforts: List<AgentPromptReasoningEffort>,
): String = currentReasoningEffort
  ?.toAgentPromptReasoningEffortOrNull()
  ?.takeIf { it in availableReasoningEfforts }
  ?.explicitReasoningIdOrNull()
  ?: REASONING_EFFORT_VALUE_AUTO

/**
 * On the "auto" item, currentModelId holds the model's default effort id, but only when that
 * effort is offered; otherwise it is null.
 */
private fun defaultReasoningEffortItem(
  selectedModel: com.intellij.air.shared.prompt.AgentPromptGenerationModel?,
  availableReasoningEfforts: List<AgentPromptReasoningEffort>,
): ThreadGuiPromptOptionItem = ThreadGuiPromptOptionItem(
  value = REASONING_EFFORT_VALUE_AUTO,
  name = agentReasoningEffortLabel(REASONING_EFFORT_VALUE_AUTO, null),
  currentModelId = selectedModel
    ?.defaultReasoningEffort
    ?.takeIf { it in availableReasoningEfforts }
    ?.explicitReasoningIdOrNull(),
)

private fun choiceOption(
  id: String,
  promptPreferenceTarget: SessionPromptPreferenceTarget,
  category: ThreadGuiPromptOptionKind,
  choices: List<AgentPromptSessionModeChoice>,
  currentValue: String?,
  name: String? = null,
  withModeClass: Boolean = false,
  additionalOptions: List<ThreadGuiPromptOptionItem> = emptyList(),
): ThreadGuiPromptOption {
  // Catalog choices come first and additionalOptions are appended after them. The mode class is
  // set only when requested, which only the session-mode selector does.
  val options = choices.map { choice ->
    ThreadGuiPromptOptionItem(
      value = choice.id,
      name = choice.displayName,
      description = choice.description,
      modeClass = if (withModeClass) choice.kind else null,
    )
  } + additionalOptions

  // The current value is kept only if some item has it; otherwise the first item's value is used,
  // and null only when there are no items.
  return ThreadGuiPromptOption(
    id = id,
    promptPreferenceTarget = promptPreferenceTarget,
    name = name,
    optionId = id,
    category = category,
    catalogOptionKind = ThreadGuiPromptOptionType.Select,
    currentValue = currentValue?.takeIf { value -> options.any { it.value == value } }
      ?: options.firstOrNull()?.value,
    options = options,
  )
}

/**
 * Same coercion rule as choiceOption, but with the fixed id "env_config" and no descriptions, so a
 * "<removed>" placeholder passed in additionalOptions survives the check.
 */
private fun environmentChoiceOption(
  choices: List<AgentPromptEnvironmentConfigChoice>,
  currentValue: String?,
  additionalOptions: List<ThreadGuiPromptOptionItem> = emptyList(),
): ThreadGuiPromptOption {
  val options = choices.map { choice ->
    ThreadGuiPromptOptionItem(
      value = choice.id,
      name = choice.displayName,
    )
  } + additionalOptions

  return ThreadGuiPromptOption(
    id = "env_config",
    promptPreferenceTarget = SessionPromptPreferenceTarget.ENVIRONMENT_CONFIG,
    name = message("chat.input.selector.environment"),
    optionId = "env_config",
    category = ThreadGuiPromptOptionKind.ConfigOption,
    catalogOptionKind = ThreadGuiPromptOptionType.Select,
    currentValue = currentValue?.takeIf { value -> options.any { it.value == value } }
      ?: options.firstOrNull()?.value,
    options = options,
  )
}
