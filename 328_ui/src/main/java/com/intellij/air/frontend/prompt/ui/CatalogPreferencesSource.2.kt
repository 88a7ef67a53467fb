/*
 * Keeps the prompt preferences for one session whose choices come from a settings catalog that is
 * looked up per selected agent option. Selections and the plan reasoning effort live in a single
 * MutableStateFlow. The catalog flow switches to a new lookup whenever the agent selection
 * changes, and metadataState combines that catalog, a count of its emissions and the state into
 * session metadata. Both setters check the request against the snapshot the catalog currently
 * offers before updating state, and the smaller flows derive loading, warning and snapshot views
 * from the same sources.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesSource
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.preferences.catalogSessionMetadata
import com.intellij.air.frontend.session.preferences.coercedReasoningEffortFor
import com.intellij.air.frontend.session.preferences.toCatalogSelections
import com.intellij.air.frontend.session.preferences.toPromptOptions
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.coercedToSupportedOrNull
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPromptGenerationSettingsLookupKey
import com.intellij.air.shared.session.AgentPromptGenerationSettingsSnapshot
import com.intellij.air.shared.session.AgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/**
 * The primary constructor takes a catalog access that can both request and observe a catalog for a
 * lookup key and project directory.
 */
internal class CatalogPreferencesSource(
  scope: CoroutineScope,
  private val key: AgentPromptGenerationSettingsLookupKey,
  private val projectDirectory: String,
  private val catalogAccess: CatalogPreferencesCatalogAccess,
  profile: AgentPromptLaunchProfile,
  seed: AgentThreadLaunchSettingsDto,
  private val planReasoningEffortSupported: Boolean,
  private val capabilityEfforts: Set<AgentPromptReasoningEffort>,
) : AirSessionPreferencesSource {
  /**
   * Wraps one fixed catalog flow: every key maps to that same flow, requestCatalog does nothing
   * and the project directory is empty.
   */
  constructor(
    scope: CoroutineScope,
    key: AgentPromptGenerationSettingsLookupKey,
    catalogState: StateFlow<AgentPromptGenerationSettingsCatalogState?>,
    profile: AgentPromptLaunchProfile,
    seed: AgentThreadLaunchSettingsDto,
    planReasoningEffortSupported: Boolean = false,
    capabilityEfforts: Set<AgentPromptReasoningEffort> = emptySet(),
  ) : this(
    scope = scope,
    key = key,
    projectDirectory = "",
    catalogAccess = object : CatalogPreferencesCatalogAccess {
      override fun catalogState(
        key: AgentPromptGenerationSettingsLookupKey,
        projectDirectory: String,
      ): StateFlow<AgentPromptGenerationSettingsCatalogState?> = catalogState

      override fun requestCatalog(
        key: AgentPromptGenerationSettingsLookupKey,
        projectDirectory: String,
      ) {
      }
    },
    profile = profile,
    seed = seed,
    planReasoningEffortSupported = planReasoningEffortSupported,
    capabilityEfforts = capabilityEfforts,
  )

  override val id: String = "catalog:${key.route.targetId}"

  /**
   * The seed's AGENT_TARGET entry picks the first catalog lookup, before any flow has emitted.
   */
  private val initialSelections = seed.toCatalogSelections()
  /**
   * The seed model id and display name are used only while the selected model still equals the
   * seed model, as the display name override in metadata.
   */
  private val seedModelId = profile.generationPreferences.modelId
  private val seedModelDisplayName = profile.generationPreferences.modelDisplayName
  /**
   * Passed unchanged to every metadata build as the seed plan mode.
   */
  private val initialPlanModeSelected = seed.planMode
  private val initialState = CatalogPreferencesState(
    selections = initialSelections,
    planReasoningEffort = seed.generationPreferences.planReasoningEffort,
  )
  /**
   * The only mutable state; each successful setter call raises lastSeq by one.
   */
  private val state = MutableStateFlow(initialState)
  /**
   * Remembers keys already requested so requestCatalog runs at most once per key, even when the
   * agent selection returns to an earlier value.
   */
  private val requestedCatalogKeys = HashSet<AgentPromptGenerationSettingsLookupKey>()

  // Switches to the catalog of the currently selected agent option.
  private val catalogState = state
    .map { it.selections[AGENT_TARGET] }
    .distinctUntilChanged()
    .transformLatest { selectedAgentOptionId ->
      emitAll(catalogStateFor(key.copy(agentOptionId = selectedAgentOptionId)))
    }
    .stateIn(
      scope,
      SharingStarted.Eagerly,
      catalogStateFor(key.copy(agentOptionId = initialSelections[AGENT_TARGET])).value,
    )

  // Counts catalog emissions so that metadata changes whenever the catalog does.
  private val catalogSequence = catalogState
    .scan(0L) { sequence, _ -> sequence + 1L }
    .stateIn(scope, SharingStarted.Eagerly, 0L)

  private val agentId = profile.agentId

  private val launchMode = profile.launchMode.name

  /**
   * The initial value is computed at once from the current catalog, so readers see Loading or a
   * real state before any collection runs. metadataSequence is lastSeq plus catalogSequence: for
   * example 2 preference updates and 3 catalog emissions give 5, and the value rises when either
   * source changes.
   */
  override val metadataState: StateFlow<ThreadGuiSessionMetadata> = combine(
    catalogState,
    catalogSequence,
    state,
  ) { currentCatalog, sequence, currentState ->
    metadata(currentCatalog, currentState, sequence)
  }.stateIn(
    scope,
    SharingStarted.Eagerly,
    metadata(catalogState.value, initialState, catalogSequence.value),
  )

  val selectionsState: StateFlow<Map<SessionPromptPreferenceTarget, String>> =
    state.mapState { it.selections }

  val snapshotState: StateFlow<AgentPromptGenerationSettingsSnapshot?> =
    catalogState.mapState { catalog -> catalog?.offeredSnapshot }

  /**
   * Only a Failed catalog yields a warning message; every other state maps to null.
   */
  val launchBlockedWarningState: StateFlow<String?> =
    catalogState.mapState { catalog -> (catalog as? AgentPromptGenerationSettingsCatalogState.Failed)?.launchBlockerMessage }

  val optionsAvailableState: StateFlow<Boolean> =
    metadataState.mapState { metadata -> metadata.promptOptions.isNotEmpty() }

  /**
   * A null catalog counts as loading because no catalog state has been emitted yet.
   */
  val loadingState: StateFlow<Boolean> =
    catalogState.mapState { catalog -> catalog == null || catalog == AgentPromptGenerationSettingsCatalogState.Loading }

  val route: AgentLaunchRoute
    get() = key.route

  val snapshotOrNull: AgentPromptGenerationSettingsSnapshot?
    get() = snapshotState.value

  /**
   * Called once at construction for the seed agent and again for each distinct agent selection, so
   * a lookup is requested before it is observed.
   */
  private fun catalogStateFor(
    key: AgentPromptGenerationSettingsLookupKey,
  ): StateFlow<AgentPromptGenerationSettingsCatalogState?> {
    if (requestedCatalogKeys.add(key)) {
      catalogAccess.requestCatalog(key, projectDirectory)
    }
    return catalogAccess.catalogState(key, projectDirectory)
  }

  /**
   * The second wait is needed because metadataState is updated in the scope after catalogState, so
   * reading it right away could still return metadata built from the loading catalog. Returns
   * whether the settled metadata offers any prompt options.
   */
  suspend fun awaitOptions(): Boolean {
    catalogState.first { it != null && it != AgentPromptGenerationSettingsCatalogState.Loading }
    val metadata = metadataState.first { it.settingsState != ThreadGuiSessionSettingsState.Loading }
    return metadata.promptOptions.isNotEmpty()
  }

  /**
   * Returns false without changing state when there is no snapshot, the target is not among the
   * current options, the value is null or the value is not valid. A Select value must equal one of
   * the item values, and a Boolean value must be exactly "true" or "false", because
   * toBooleanStrictOrNull accepts nothing else.
   */
  override suspend fun setPromptPreference(update: ThreadGuiPromptPreferenceUpdate): Boolean {
    val snapshot = snapshotOrNull ?: return false
    val targetOption = snapshot.toPromptOptions(state.value.selections, capabilityEfforts)
            .firstOrNull { it.preferenceTarget == update.target }
            ?: return false
    val requestedValue = update.requestedValue ?: return false
    val validValue = when (targetOption.type) {
      ThreadGuiPromptOptionType.Select -> targetOption.items.any { it.value == requestedValue }
      ThreadGuiPromptOptionType.Boolean -> requestedValue.toBooleanStrictOrNull() != null
    }
    if (!validValue) {
      return false
    }
    // update may rerun this lambda when writes race, so it only derives the next state from
    // current.
    state.update { current ->
      val agentChanged = key.route.runsInCloud() &&
        update.target == AGENT_TARGET &&
        current.selections[AGENT_TARGET] != requestedValue
      val next = current.selections + (update.target to requestedValue)
      val selections = if (agentChanged) {
        next - setOf(
          SessionPromptPreferenceTarget.MODEL,
          SessionPromptPreferenceTarget.REASONING_EFFORT,
          SessionPromptPreferenceTarget.SESSION_MODE,
        )
      }
      else if (update.target != SessionPromptPreferenceTarget.MODEL) {
        next
      }
      else {
        // Choosing a model keeps the reasoning effort only as far as the new model supports it;
        // for example, switching the model to m2 sets MODEL to m2 and replaces REASONING_EFFORT
        // with the value coercedReasoningEffortFor returns for m2.
        next + (SessionPromptPreferenceTarget.REASONING_EFFORT to snapshot.coercedReasoningEffortFor(requestedValue, current.selections[SessionPromptPreferenceTarget.REASONING_EFFORT], capabilityEfforts))
      }
      current.copy(
        selections = selections,
        planReasoningEffort = if (agentChanged) {
          null
        }
        else if (update.target == SessionPromptPreferenceTarget.MODEL) {
          // The plan effort is kept if the new model supports it and becomes null otherwise.
          current.planReasoningEffort.coercedToSupportedOrNull(snapshot.supportedEfforts(requestedValue, capabilityEfforts))
        }
        else {
          current.planReasoningEffort
        },
        lastSeq = current.lastSeq + 1L,
      )
    }
    return true
  }

  /**
   * Rejects the call when plan effort is unsupported or no snapshot exists. Null and AUTO are
   * always accepted; any other effort must be supported by the currently selected model.
   */
  override suspend fun setPlanReasoningEffort(effort: AgentPromptReasoningEffort?): Boolean {
    if (!planReasoningEffortSupported) {
      return false
    }
    val snapshot = snapshotOrNull ?: return false
    val supportedEfforts = snapshot.supportedEfforts(
      state.value.selections[SessionPromptPreferenceTarget.MODEL],
      capabilityEfforts,
    )
    if (effort != null && effort != AgentPromptReasoningEffort.AUTO && effort !in supportedEfforts) {
      return false
    }
    state.update {
      it.copy(
        planReasoningEffort = effort,
        lastSeq = it.lastSeq + 1L,
      )
    }
    return true
  }

  /**
   * Always reports the prompt as not accepted.
   */
  override suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult {
    return ThreadGuiSendPromptResult(accepted = false)
  }

  /**
   * Builds metadata from one catalog state, one preference state and the emission count.
   */
  private fun metadata(
    catalog: AgentPromptGenerationSettingsCatalogState?,
    state: CatalogPreferencesState,
    catalogSequence: Long,
  ): ThreadGuiSessionMetadata {
    val snapshot = catalog?.offeredSnapshot
    // No providers while loading; a failed catalog reports Unsupported providers.
    val configurableProviders = when (catalog) {
      null, AgentPromptGenerationSettingsCatalogState.Loading -> null
      is AgentPromptGenerationSettingsCatalogState.Loaded -> catalog.snapshot.configurableProviders
      is AgentPromptGenerationSettingsCatalogState.AuthRequired -> catalog.snapshot.configurableProviders
      is AgentPromptGenerationSettingsCatalogState.Failed -> AirConfigurableLlmProviders.Unsupported
    }
    val selectedModelId = state.selections[SessionPromptPreferenceTarget.MODEL]
    // With a snapshot, the stored plan effort is coerced to what the selected model supports; when
    // coercion gives null, the stored value is used unchanged.
    val effectivePlanReasoningEffort = snapshot?.let { loadedSnapshot ->
      state.planReasoningEffort.coercedToSupportedOrNull(loadedSnapshot.supportedEfforts(selectedModelId, capabilityEfforts))
      ?: state.planReasoningEffort
    } ?: state.planReasoningEffort
    // Null and Loading map to Loading, Failed maps to Failed, and Loaded or AuthRequired map to
    // Ready.
    val settingsState = if (catalog == null || catalog == AgentPromptGenerationSettingsCatalogState.Loading) {
      ThreadGuiSessionSettingsState.Loading
    }
                        else if (catalog is AgentPromptGenerationSettingsCatalogState.Failed) {
                          ThreadGuiSessionSettingsState.Failed
                        }
                        else {
                          ThreadGuiSessionSettingsState.Ready
                        }
    val metadata = catalogSessionMetadata(
      id = id,
      agentId = agentId,
      launchMode = launchMode,
      snapshot = snapshot,
      selections = state.selections,
      supportedReasoningEfforts = capabilityEfforts,
      configurableProviders = configurableProviders,
      seedPlanModeSelected = initialPlanModeSelected,
      planReasoningEffortSupported = planReasoningEffortSupported,
      planReasoningEffort = effectivePlanReasoningEffort,
      modelDisplayNameOverride = seedModelDisplayName.takeIf { seedModelId == selectedModelId },
      metadataSequence = state.lastSeq + catalogSequence,
      settingsState = settingsState,
    )
    // Without any prompt options there is nothing to select a plan mode with.
    return if (metadata.promptOptions.isEmpty()) metadata.copy(planMode = null) else metadata
  }

  private companion object {
    /**
     * A synthetic config option target whose selected value is the agent option id used in catalog
     * lookups.
     */
    val AGENT_TARGET: SessionPromptPreferenceTarget = SessionPromptPreferenceTarget.configOption("_agent")
  }
}
