/*
 * Keeps a session's prompt preferences in one snapshot flow and changes that snapshot only by
 * passing events through a queue that a single coroutine drains in order. Metadata from the source
 * arrives as Snapshot events. User choices become per-target intents, each with at most one
 * in-flight request and one queued replacement. Transport results and newer metadata snapshots
 * later confirm or drop those intents. Every view-state flow is derived from the snapshot, and
 * sending a prompt waits until every pending preference has been delivered.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessMode
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptAccessModeSelectorState
import com.intellij.air.frontend.prompt.composer.selectors.AirPromptPlanMode
import com.intellij.air.frontend.prompt.composer.selectors.withAgentModeSafety
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptReasoningEffort
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.toAgentPromptReasoningEffortOrNull
import com.intellij.air.shared.prompt.withModel
import com.intellij.air.shared.prompt.withSessionPreferences
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptResult
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionSettingsState
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * View model for one session's preferences. All writes to storeState happen inside reduce, which
 * runs on the consumer coroutine started in init. Public methods only read the current snapshot or
 * dispatch events.
 */
@ApiStatus.Internal
class AirSessionPreferencesSourceState(
  private val scope: CoroutineScope,
  private val source: AirSessionPreferencesSource,
  seed: AgentSessionPreferences,
  private val metadataRecorder: AirSessionPreferencesMetadataRecorder? = null,
  private val seedKind: AirSessionPreferencesSeedKind,
) : AirSessionPreferencesViewModel {
  /**
   * The initial snapshot is resolved synchronously from the source's current metadata, with the
   * seed as fallback. This gives every derived StateFlow a value before the first event is
   * reduced.
   */
  private val storeState = run {
    val resolved = resolve(
      runtimeMetadata = foldModeChannels(source.metadataState.value),
      fallback = seed,
      metadataHasAdvanced = false,
    )
    MutableStateFlow(PreferencesSnapshot(resolved.confirmed, resolved.preferences, seed))
  }
  /**
   * The queue is unlimited, so trySend fails only once the channel is closed. Events dropped when
   * the channel is cancelled are passed to discard, just like the closed-channel path in dispatch.
   */
  private val storeEvents = Channel<PreferencesEvent>(
    capacity = Channel.UNLIMITED,
    onUndeliveredElement = { event -> event.discard() }
  )
  /**
   * perform sends into this buffered channel and suspends if the buffer is full. Because it is
   * read through receiveAsFlow, each message goes to only one collector.
   */
  private val uiMessageChannel = Channel<AirSessionPreferencesUiMessage>(Channel.BUFFERED)

  override val uiMessages: Flow<AirSessionPreferencesUiMessage> = uiMessageChannel.receiveAsFlow()
  /**
   * Emits nothing while acceptedPreferences is null. The value changes when a plan reasoning
   * effort is accepted or a requested value is confirmed by a transport result or a snapshot.
   */
  override val userPicks: Flow<AgentSessionPreferences> = storeState
    .mapState { it.acceptedPreferences }
    .filterNotNull()
  override val llmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState> = source.metadataState
    .mapState { it.llmProxyAccessState }
  override val goalState: StateFlow<AirPromptCommandActionState?> =
    storeState.mapState { store ->
      commandActionState(store, AirPromptCommandActionKey.Goal)
    }
  override val modelState: StateFlow<AirPromptModelViewState> =
    storeState.mapState { store -> createModelState(store) }
  override val reasoningState: StateFlow<AirPromptReasoningViewState> =
    storeState.mapState { store -> createReasoningState(store) }
  override val configControlsState: StateFlow<AirPromptConfigControlsViewState> =
    storeState.mapState { store -> createConfigControlsState(store) }
  override val permissionModeState: StateFlow<AirPromptPermissionModeViewState> =
    storeState.mapState { store -> createPermissionModeState(store) }
  override val launchScopeState: StateFlow<AirPromptLaunchScopeViewState> =
    storeState.mapState { store -> createLaunchScopeState(store) }
  override val accessModeState: StateFlow<AirPromptAccessModeSelectorState> =
    storeState.mapState { store -> createAccessModeState(store) }
  override val settingsState = storeState.mapState { it.confirmed.settingsState }
  /**
   * Null when no prefix command is selected, or when the selected key no longer names a prefix
   * action among the confirmed completion entries.
   */
  override val activePrefixPromptCommandState: StateFlow<AgentPromptCommandCompletionEntry?> = storeState.mapState { store ->
    store.confirmed.commandCompletionEntries.firstOrNull { entry ->
      entry.sourceKey == store.selectedPrefixPromptCommandSourceKey && entry.isPrefixPromptAction()
    }
  }
  override val preferenceUpdatesState: StateFlow<List<ThreadGuiPromptPreferenceUpdate>> =
    storeState.mapState { store -> store.optimisticSelections().toPreferenceUpdates() }
  /**
   * Idle only when no prompt mutation is running and no preference target has a pending or queued
   * intent.
   */
  override val promptMutationsIdleState: StateFlow<Boolean> =
    storeState.mapState { store -> store.pendingPromptMutations == 0 && store.targets.isEmpty() }
  override val promptMutationVersionState: StateFlow<Long> =
    storeState.mapState(PreferencesSnapshot::mutationVersion)
  /**
   * Prefers the locally recorded request with the same id, if it is still among the last 32
   * recorded, over the copy carried in confirmed metadata.
   */
  override val lastAcceptedPromptRequestState: StateFlow<ThreadGuiSendPromptRequest?> =
    storeState.mapState { store ->
      store.confirmed.retryPromptRequest?.let { request ->
        store.promptRequestsById[request.requestId] ?: request
      }
    }
  override val configurableProvidersState: StateFlow<AirConfigurableLlmProviders?> = storeState
    .mapState { it.confirmed.configurableProviders }
  override val agentAuthIdentityState: StateFlow<AirAgentAuthIdentity?> = storeState
    .mapState { it.confirmed.agentAuthIdentity }

  /**
   * Order matters here. The consumer starts first. Initialize is queued next, so it is reduced
   * before any Snapshot. The metadata collector starts last. Once the consumer ends, the queue is
   * cancelled, so later dispatches discard their events.
   */
  init {
    // A single consumer reduces store events one at a time.
    scope.launch {
      for (event in storeEvents) {
        applyEvent(event)
      }
    }.invokeOnCompletion { storeEvents.cancel() }
    dispatch(PreferencesEvent.Initialize)
    scope.launch {
      // Collecting a StateFlow yields its current value first, so the first Snapshot repeats the
      // metadata that built the initial state.
      source.metadataState.collect { metadata ->
        dispatch(PreferencesEvent.Snapshot(foldModeChannels(metadata)))
      }
    }
  }

  /**
   * Reads the latest snapshot, so the result includes optimistic selections that are still
   * pending.
   */
  override fun sessionPreferences(): AgentSessionPreferences = storeState.value.sessionPreferences()

  // Launch scope values are taken from the session only when it offers the corresponding option.
  override fun launchProfile(base: AgentPromptLaunchProfile): AgentPromptLaunchProfile {
    val store = storeState.value
    val rememberedPreferences = store.sessionPreferences()
    val options = store.confirmed.promptOptions
    // For example, if the session has no environment-config option, the base profile's
    // environmentConfigId is kept even when the remembered preferences hold a different one.
    return withSessionPreferences(
      launchProfile = base,
      preferences = rememberedPreferences.copy(
        environmentConfigId = if (options.any { isEnvironmentConfig(it.preferenceTarget) }) {
          rememberedPreferences.environmentConfigId
        } else {
          base.environmentConfigId
        },
        agentOptionId = if (options.any { isAgentOption(it.preferenceTarget) }) {
          rememberedPreferences.agentOptionId
        } else {
          base.agentOptionId
        }
      )
    )
  }

  /**
   * Folds each option's current value into empty preferences. Targets the user chose explicitly
   * and options without a current value are skipped, so only values the session picked on its own
   * remain.
   */
  override fun implicitLaunchDefaults(): AgentSessionPreferences {
    val store = storeState.value
    return store.confirmed.promptOptions.fold(AgentSessionPreferences()) { defaults, option ->
      val target = option.preferenceTarget
      val value = option.currentValue
      if (value != null && !store.isExplicit(target)) defaults.withSelection(target, value) else defaults
    }
  }

  /**
   * Layers the optimistic selections over the stored preferences. It then takes the model display
   * name from the model control item whose value matches the selected id, falling back to the
   * stored name. Plan mode, plan reasoning effort and launch-scope ids are taken from the derived
   * view states of this same snapshot.
   */
  private fun PreferencesSnapshot.sessionPreferences(): AgentSessionPreferences {
    val preferencesWithSelections = optimisticSelections().entries.fold(preferences) { next, (target, value) ->
      next.withSelection(target, value)
    }
    val selectedModelId = preferencesWithSelections.generationPreferences.modelId
    val modelName = modelControl(confirmed)?.items
      ?.firstOrNull { item: ThreadGuiPromptOptionItem -> item.value == selectedModelId }
      ?.name
      ?: preferencesWithSelections.generationPreferences.modelDisplayName
    val launchScopeState = createLaunchScopeState(this)
    val rememberedPreferences = preferencesWithSelections.copy(
      generationPreferences = preferencesWithSelections.generationPreferences.withModel(
        modelId = selectedModelId,
        modelDisplayName = modelName
      ).copy(
        planReasoningEffort = createReasoningState(this).planReasoning?.selectedEffort
      ),
      isPlanMode = commandActionState(this, AirPromptCommandActionKey.PlanMode)?.active
        ?: planModeSelection(seedKind, null),
      environmentConfigId = launchScopeState.environment?.selected?.id
        ?: preferencesWithSelections.environmentConfigId,
      agentOptionId = launchScopeState.agent?.selected?.id
        ?: preferencesWithSelections.agentOptionId,
    )
    return rememberedPreferences
  }

  /**
   * Never suspends. A closed queue is the only failure, and then the event is discarded rather
   * than lost silently.
   */
  private fun dispatch(event: PreferencesEvent) {
    if (storeEvents.trySend(event).isClosed) event.discard()
  }

  /**
   * Catching here keeps one failing event from ending the consumer loop. Control-flow exceptions
   * such as cancellation are rethrown first. Any other failure discards the event and logs it.
   */
  private fun applyEvent(event: PreferencesEvent) {
    try {
      reduce(event)
    }
    catch (error: Throwable) {
      rethrowControlFlowException(error)
      event.discard()
      LOG.error("[${source.id}] Failed to apply a preferences store event: $event", error)
    }
  }

  /**
   * Returns false when there is no recorder, or when the metadata lacks configurable providers or
   * prompt options. In that case no fingerprint is stored, and a later snapshot tries to record
   * again.
   */
  private fun recordMetadata(metadata: ThreadGuiSessionMetadata): Boolean {
    val recorder = metadataRecorder ?: return false
    if (metadata.configurableProviders == null || metadata.promptOptions.isEmpty()) {
      return false
    }
    recorder.record(metadata)
    return true
  }

  /**
   * Does nothing when the session has no model control. The current and available values are
   * passed along so that reduceSelect can ignore no-op or unknown choices.
   */
  override fun selectModel(modelId: String) {
    val option = modelControl(storeState.value.confirmed) ?: return
    selectPreference(SessionPromptPreferenceTarget.MODEL, modelId, option.currentValue, option.availableValues())
  }

  override fun selectReasoning(reasoningId: String) {
    val option = reasoningControl(storeState.value.confirmed) ?: return
    selectPreference(SessionPromptPreferenceTarget.REASONING_EFFORT, reasoningId, option.currentValue, option.availableValues())
  }

  /**
   * Accepts null, AUTO, or an effort parsed from one of the reasoning items, and ignores the call
   * when the effort is unchanged or plan reasoning is not shown.
   */
  override fun selectPlanReasoningEffort(effort: AgentPromptReasoningEffort?) {
    val planReasoning = reasoningState.value.planReasoning ?: return
    val supportedEfforts = reasoningState.value.reasoningItems
      .mapNotNullTo(HashSet()) { item -> item.id.toAgentPromptReasoningEffortOrNull() }
    if (effort != null && effort != AgentPromptReasoningEffort.AUTO && effort !in supportedEfforts) {
      return
    }
    if (planReasoning.selectedEffort == effort) return
    // The call runs as a prompt mutation so it counts against promptMutationsIdleState.
    // PlanReasoningAccepted is dispatched only after the source call returns. The finished event
    // is still sent if the call throws.
    scope.launch {
      runPromptMutation(action = {
        source.selectPlanReasoningEffort(effort)
        dispatch(PreferencesEvent.PlanReasoningAccepted(effort))
      })
    }
  }

  /**
   * Does nothing if no additional option has this id or if toggleValues yields no value for the
   * requested state.
   */
  override fun setConfigControlSelected(controlId: String, selected: Boolean) {
    val option = additionalOptions(storeState.value.confirmed).firstOrNull { option: ThreadGuiPromptOption -> option.id == controlId } ?: return
    val selectedValue = option.toggleValues()?.value(selected) ?: return
    selectPreference(option.preferenceTarget, selectedValue, option.currentValue, option.availableValues())
  }

  override fun selectConfigControlValue(controlId: String, valueId: String) {
    val option = additionalOptions(storeState.value.confirmed).firstOrNull { option: ThreadGuiPromptOption -> option.id == controlId } ?: return
    selectPreference(option.preferenceTarget, valueId, option.currentValue, option.availableValues())
  }

  override fun selectEnvironmentConfig(valueId: String) {
    val option = environmentConfigOption(storeState.value.confirmed) ?: return
    selectPreference(option.preferenceTarget, valueId, option.currentValue, option.availableValues())
  }

  override fun selectAgentOption(valueId: String) {
    val option = agentOption(storeState.value.confirmed) ?: return
    selectPreference(option.preferenceTarget, valueId, option.currentValue, option.availableValues())
  }

  override fun selectPermissionMode(modeId: String) {
    val option = modeControl(storeState.value.confirmed) ?: return
    selectPreference(option.preferenceTarget, modeId, option.currentValue, option.availableValues())
  }

  /**
   * Goes through the queue so validation against pending selections happens in order with other
   * events. onAccepted becomes the intent's onConfirmed, which runs only when metadata confirms
   * the requested value.
   */
  fun selectPreference(
    target: SessionPromptPreferenceTarget,
    value: String,
    currentValue: String?,
    availableValues: Set<String>,
    onAccepted: () -> Unit = {},
  ) {
    dispatch(PreferencesEvent.Select(target, value, currentValue, availableValues, onAccepted))
  }

  /**
   * Toggling the selected key clears it; toggling any other key selects that one instead.
   */
  override fun togglePrefixPromptCommand(sourceKey: String) {
    dispatch(PreferencesEvent.TogglePrefixPromptCommand(sourceKey))
  }

  override fun clearPrefixPromptCommand() {
    dispatch(PreferencesEvent.ClearPrefixPromptCommand(sourceKey = null))
  }

  /**
   * Returns false unless this key is the active prefix command. The reducer checks the key again,
   * because the selection can change before the event is processed.
   */
  override fun disablePrefixPromptCommand(sourceKey: String): Boolean {
    val activeCommand = activePrefixPromptCommandState.value
    if (activeCommand?.sourceKey != sourceKey) {
      return false
    }
    dispatch(PreferencesEvent.ClearPrefixPromptCommand(sourceKey))
    return true
  }

  override fun state(key: AirPromptCommandActionKey): AirPromptCommandActionState? =
    if (key == AirPromptCommandActionKey.Goal) {
      goalState.value
    } else {
      commandActionState(storeState.value, key)
    }

  /**
   * Prefix commands only toggle the local selection. Other commands apply their resolved
   * invocation selection and suspend until it is delivered. The method returns false when the
   * command is unavailable or has no invocation.
   */
  override suspend fun perform(key: AirPromptCommandActionKey): Boolean {
    val state = storeState.value
    val entry = availableCommandAction(state.confirmed, key.command) ?: return false
    if (entry.isPrefixPromptAction()) {
      togglePrefixPromptCommand(entry.sourceKey)
      return true
    }

    val invocation = resolvedCommandActions(state.confirmed)
      .firstOrNull { candidate -> candidate.entry.sourceKey == entry.sourceKey }
      ?.invocationSelection
      ?: return false
    val accepted = applyPromptPreference(invocation)
    // Only a rejected PlanMode invocation produces a UI message; other failures are reported
    // through the return value alone.
    if (key == AirPromptCommandActionKey.PlanMode && !accepted) {
      uiMessageChannel.send(AirSessionPreferencesUiMessage.ShowPlanModeFailure)
    }
    return accepted
  }

  /**
   * Drops the target's pending mutation only if its latest requested value still equals this
   * update's value.
   */
  fun rejectSelection(selection: ThreadGuiPromptPreferenceUpdate) {
    dispatch(PreferencesEvent.RejectSelection(selection.target, selection.requestedValue))
  }

  /**
   * Runs only on the consumer coroutine, so each reducer sees the state left by the previous
   * event.
   */
  private fun reduce(event: PreferencesEvent) {
    when (event) {
      PreferencesEvent.Initialize -> reduceInitialize()
      is PreferencesEvent.Snapshot -> reduceSnapshot(event.metadata)
      is PreferencesEvent.Select -> reduceSelect(event)
      is PreferencesEvent.Intent -> reduceIntent(event)
      is PreferencesEvent.TransportResult -> reduceTransportResult(event)
      is PreferencesEvent.TogglePrefixPromptCommand -> reduceTogglePrefixPromptCommand(event)
      is PreferencesEvent.ClearPrefixPromptCommand -> reduceClearPrefixPromptCommand(event.sourceKey)
      is PreferencesEvent.RejectSelection -> reduceRejectSelection(event.target, event.value)
      is PreferencesEvent.PromptMutationStarted -> reducePromptMutationStarted(event)
      is PreferencesEvent.PlanReasoningAccepted -> {
        // Starts from the confirmed preferences, with pending targets removed, so that accepting a
        // plan effort does not also accept values that are still pending.
        val current = storeState.value
        val confirmed = current.confirmedPreferences()
        val acceptedPreferences = confirmed.copy(
          generationPreferences = confirmed.generationPreferences.copy(planReasoningEffort = event.effort)
        )
        storeState.value = current.copy(preferences = acceptedPreferences, acceptedPreferences = acceptedPreferences)
      }
      // Paired with PromptMutationStarted in runPromptMutation, whose finally block always
      // dispatches this event.
      PreferencesEvent.PromptMutationFinished -> {
        storeState.value = storeState.value.copy(pendingPromptMutations = storeState.value.pendingPromptMutations - 1)
      }
    }
  }

  /**
   * Records the initial metadata when it is complete. Storing the fingerprint stops later
   * snapshots with unchanged preferences from recording again.
   */
  private fun reduceInitialize() {
    val current = storeState.value
    val preferencesFingerprint = preferencesFingerprint(current.confirmed)
    if (!recordMetadata(current.confirmed)) return
    storeState.value = current.copy(
      recordedPreferencesFingerprint = preferencesFingerprint,
      hasRecordedMetadata = true,
    )
  }

  /**
   * For example, with "a" selected, toggling "a" gives null, and toggling "b" gives "b".
   */
  private fun reduceTogglePrefixPromptCommand(event: PreferencesEvent.TogglePrefixPromptCommand) {
    val current = storeState.value
    storeState.value = current.copy(
      selectedPrefixPromptCommandSourceKey = event.sourceKey.takeIf {
        it != current.selectedPrefixPromptCommandSourceKey
      },
    )
  }

  /**
   * A null key clears unconditionally. A non-null key clears only when it matches the current
   * selection.
   */
  private fun reduceClearPrefixPromptCommand(sourceKey: String?) {
    val current = storeState.value
    if (sourceKey != null && current.selectedPrefixPromptCommandSourceKey != sourceKey) return
    storeState.value = current.copy(selectedPrefixPromptCommandSourceKey = null)
  }

  /**
   * The queued value is compared when present, otherwise the in-flight value. Both awaiting
   * deliveries complete with false. Removing the target makes a later TransportResult for it a
   * no-op.
   */
  private fun reduceRejectSelection(target: SessionPromptPreferenceTarget, value: String?) {
    val current = storeState.value
    val mutation = current.targets[target] ?: return
    if ((mutation.queued ?: mutation.inFlight)?.value != value) return
    mutation.queued?.deliveryResult?.complete(false)
    mutation.inFlight?.deliveryResult?.complete(false)
    storeState.value = current.copy(targets = current.targets - target, mutationVersion = current.mutationVersion + 1)
  }

  /**
   * Keeps only the last 32 requests by insertion order. Re-adding an existing id replaces its
   * value but keeps its original position in the map.
   */
  private fun reducePromptMutationStarted(event: PreferencesEvent.PromptMutationStarted) {
    val current = storeState.value
    val request = event.request
    val requestsById = if (request == null) {
      current.promptRequestsById
    } else {
      (current.promptRequestsById + (request.requestId to request))
        .entries
        .toList()
        .takeLast(32)
        .associate { entry -> entry.key to entry.value }
    }
    storeState.value = current.copy(
      mutationVersion = current.mutationVersion + 1,
      pendingPromptMutations = current.pendingPromptMutations + 1,
      promptRequestsById = requestsById,
    )
    // Completed only after the counter and request map are stored, so the mutation's action never
    // runs before it is counted.
    event.applied.complete(Unit)
  }

  /**
   * Ignores values the option does not offer and values already pending for the target. With
   * nothing pending, it also ignores a value equal to the current one. For example, with current
   * "a" and pending "b", selecting "a" still proceeds, so it supersedes "b".
   */
  private fun reduceSelect(event: PreferencesEvent.Select) {
    val pendingSelections = storeState.value.optimisticSelections()
    if (event.value !in event.availableValues || pendingSelections[event.target] == event.value) return
    if (!pendingSelections.containsKey(event.target) && event.currentValue == event.value) return
    reduceIntent(PreferencesEvent.Intent(event.target, event.value, onConfirmed = event.onAccepted))
  }

  /**
   * Each intent gets the next generation and remembers the confirmed sequence at creation. Only a
   * later sequence can confirm it, and only a transport result with the same generation applies to
   * it.
   */
  private fun reduceIntent(event: PreferencesEvent.Intent) {
    val current = storeState.value
    val generation = current.nextGeneration
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "[${source.id}] preference intent: target=${event.target}, value=${event.value}, generation=$generation, " +
        "confirmedSeq=${current.confirmed.lastSeq}"
      )
    }
    val intent = PreferenceIntent(
      generation = generation,
      value = event.value,
      baseSeq = current.confirmed.lastSeq,
      onConfirmed = event.onConfirmed,
      deliveryResult = event.deliveryResult,
    )
    val existing = current.targets[event.target]
    // A queued intent that is replaced resolves its awaiting caller with false.
    existing?.queued?.deliveryResult?.complete(false)
    // With nothing in flight, the intent starts at once. Otherwise it waits as the single queued
    // follow-up. For example, selecting b and then c while a is in flight leaves a in flight and c
    // queued.
    val next = if (existing?.inFlight == null) {
      TargetMutationState(inFlight = intent)
    } else {
      existing.copy(queued = intent)
    }
    storeState.value = current.copy(
      targets = current.targets + (event.target to next),
      selectedTargets = current.selectedTargets + event.target,
      nextGeneration = generation + 1,
      mutationVersion = current.mutationVersion + 1,
    )
    // The request starts only after the new generation is stored. Its TransportResult is queued
    // behind this event, so it always finds the state written here.
    if (existing?.inFlight == null) startPreferenceRequest(event.target, intent)
  }

  /**
   * Applies new metadata. An in-flight intent is settled only when its transport was delivered,
   * the snapshot sequence is newer than the intent's base, and the option explicitly resolves the
   * requested value. Settled intents whose option also matches the requested value count as
   * confirmed. Any other settled intent is dropped without confirmation.
   */
  private fun reduceSnapshot(metadata: ThreadGuiSessionMetadata) {
    val current = storeState.value
    val (confirmed, confirmedPreferences) = resolve(
      runtimeMetadata = metadata,
      fallback = current.preferences,
      metadataHasAdvanced = metadata.lastSeq > current.confirmed.lastSeq,
    )
    // Snapshots with an older sequence, or with identical resolved metadata, change nothing. A
    // snapshot with the same sequence but different content is still applied.
    if (confirmed == current.confirmed || metadata.lastSeq < current.confirmed.lastSeq) return

    val targets = current.targets.toMutableMap()
    val starts = mutableListOf<Pair<SessionPromptPreferenceTarget, PreferenceIntent>>()
    val options = confirmed.optionsByTarget()
    val advancedTargets = current.targets.filter { (target, mutation) ->
      val inFlight = mutation.inFlight ?: return@filter false
      mutation.transportDelivered && metadata.lastSeq > inFlight.baseSeq &&
      options[target].explicitlyResolves(target, inFlight.value)
    }
    val confirmedTargets = advancedTargets.filter { (target, mutation) ->
      options[target]?.matchesRequestedValue(target, checkNotNull(mutation.inFlight).value) == true
    }
    // Confirmation callbacks run before the state write below, while the store still holds the
    // previous snapshot.
    confirmedTargets.values.forEach { mutation -> checkNotNull(mutation.inFlight).onConfirmed() }
    advancedTargets.forEach { (target, mutation) ->
      val next = mutation.queued?.copy(baseSeq = metadata.lastSeq)
      if (next == null) targets.remove(target) else {
        targets[target] = TargetMutationState(inFlight = next)
        starts += target to next
      }
    }
    val preferencesFingerprint = preferencesFingerprint(confirmed)
    // Metadata is recorded again only when the preferences fingerprint changed or nothing has been
    // recorded yet.
    val shouldRecordMetadata = preferencesFingerprint != current.recordedPreferencesFingerprint ||
                               !current.hasRecordedMetadata
    val recordedMetadata = shouldRecordMetadata && recordMetadata(confirmed)
    // Clears the prefix selection if the new metadata no longer offers that key as a prefix
    // action.
    val selectedPrefixPromptCommandSourceKey = current.selectedPrefixPromptCommandSourceKey?.takeIf { sourceKey ->
      confirmed.commandCompletionEntries.any { entry -> entry.sourceKey == sourceKey && entry.isPrefixPromptAction() }
    }
    val nextState = current.copy(
      confirmed = confirmed,
      preferences = confirmedPreferences,
      targets = targets,
      selectedPrefixPromptCommandSourceKey = selectedPrefixPromptCommandSourceKey,
      recordedPreferencesFingerprint = if (recordedMetadata) {
        preferencesFingerprint
      }
      else {
        current.recordedPreferencesFingerprint
      },
      hasRecordedMetadata = current.hasRecordedMetadata || recordedMetadata,
    )
    // Takes plan mode from the first confirmed target that yields one, otherwise keeps the
    // previous value.
    val nextWithPlan = nextState.copy(
      confirmedPlanMode = confirmedTargets.keys.firstNotNullOfOrNull { target ->
        confirmed.confirmedPlanModeFor(target)
      } ?: current.confirmedPlanMode,
    )
    // acceptedPreferences moves only when at least one target was confirmed in this snapshot.
    storeState.value = nextWithPlan.copy(
      acceptedPreferences = if (confirmedTargets.isEmpty()) {
        current.acceptedPreferences
      } else {
        nextWithPlan.confirmedPreferences()
      },
    )
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "[${source.id}] preferences snapshot: seq=${current.confirmed.lastSeq}->${confirmed.lastSeq}, " +
        "model=${current.confirmed.optionsByTarget()[SessionPromptPreferenceTarget.MODEL]?.currentValue}->" +
        "${confirmed.optionsByTarget()[SessionPromptPreferenceTarget.MODEL]?.currentValue}, " +
        "seedModel=${current.preferences.generationPreferences.modelId}->${confirmedPreferences.generationPreferences.modelId}, " +
        "pendingTargets=${targets.keys}"
      )
    }
    // Promoted intents start only after the new targets map is stored, for the same reason as in
    // reduceIntent.
    starts.forEach { (target, intent) -> startPreferenceRequest(target, intent) }
  }

  /**
   * A result whose generation differs from the in-flight intent is stale, because the intent was
   * replaced or rejected, and it is ignored.
   */
  private fun reduceTransportResult(event: PreferencesEvent.TransportResult) {
    val current = storeState.value
    val mutation = current.targets[event.target] ?: return
    val inFlight = mutation.inFlight ?: return
    if (inFlight.generation != event.generation) return
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "[${source.id}] preference delivery: target=${event.target}, value=${inFlight.value}, " +
        "generation=${event.generation}, delivered=${event.delivered}, confirmedSeq=${current.confirmed.lastSeq}"
      )
    }
    // The caller of applyPromptPreference learns only whether delivery succeeded, not whether
    // metadata later confirmed the value.
    inFlight.deliveryResult?.complete(event.delivered)
    var acceptedPreferences = current.acceptedPreferences
    if (event.delivered) {
      val option = current.confirmed.optionsByTarget()[event.target]
      // Delivered but not yet reflected in confirmed metadata: wait for a newer snapshot.
      if (current.confirmed.lastSeq <= inFlight.baseSeq ||
          !option.explicitlyResolves(event.target, inFlight.value)) {
        storeState.value = current.copy(targets = current.targets + (event.target to mutation.copy(transportDelivered = true)))
        return
      }
      // A delivered value that metadata resolves to something else completes without onConfirmed
      // and without updating acceptedPreferences.
      if (option != null && option.matchesRequestedValue(event.target, inFlight.value)) {
        inFlight.onConfirmed()
        acceptedPreferences = current.copy(
          confirmedPlanMode = current.confirmed.confirmedPlanModeFor(event.target) ?: current.confirmedPlanMode
        ).confirmedPreferences()
      }
    }
    // A failed or finished in-flight intent gives way to the queued one, rebased to the current
    // confirmed sequence.
    val next = mutation.queued?.copy(baseSeq = current.confirmed.lastSeq)
    val targets = if (next == null) current.targets - event.target else {
      current.targets + (event.target to TargetMutationState(inFlight = next))
    }
    // The reference check detects whether the confirmation branch above produced new accepted
    // preferences; only then is plan mode taken from this target.
    storeState.value = current.copy(
      acceptedPreferences = acceptedPreferences,
      confirmedPlanMode = if (acceptedPreferences !== current.acceptedPreferences) {
        current.confirmed.confirmedPlanModeFor(event.target) ?: current.confirmedPlanMode
      } else {
        current.confirmedPlanMode
      },
      targets = targets,
      mutationVersion = current.mutationVersion + 1,
    )
    next?.let { intent -> startPreferenceRequest(event.target, intent) }
  }

  /**
   * Computes sessionPreferences on a copy whose targets map is empty, that is, with no pending
   * mutations.
   */
  private fun PreferencesSnapshot.confirmedPreferences(): AgentSessionPreferences = copy(targets = emptyMap()).sessionPreferences()

  /**
   * The finally block reports a result even on exception or cancellation, with delivered set to
   * false then, so the target cannot stay in flight forever while the queue is open.
   */
  private fun startPreferenceRequest(target: SessionPromptPreferenceTarget, intent: PreferenceIntent) {
    scope.launch {
      var delivered = false
      try {
        delivered = applyPromptPreferenceNow(ThreadGuiPromptPreferenceUpdate(target, intent.value))
      }
      finally {
        dispatch(PreferencesEvent.TransportResult(target, intent.generation, delivered))
      }
    }
  }

  override fun applyPromptOption(
    selection: ThreadGuiPromptPreferenceUpdate,
    rollbackSelectionOnFailure: Boolean,
    onRejected: suspend () -> Unit,
  ) {
    // Runs without waiting for the caller. onRejected is called whenever delivery ends with false.
    scope.launch {
      val accepted = applyPromptPreference(selection)
      if (!accepted) onRejected()
    }
  }

  /**
   * Returns false at once when there is no requested value. Otherwise it bypasses reduceSelect's
   * filters and suspends until delivery completes. The result is false on transport failure, on
   * replacement while queued, or on rejection.
   */
  override suspend fun applyPromptPreference(selection: ThreadGuiPromptPreferenceUpdate): Boolean {
    val requestedValue = selection.requestedValue ?: return false
    val deliveryResult = CompletableDeferred<Boolean>()
    dispatch(PreferencesEvent.Intent(selection.target, requestedValue, deliveryResult = deliveryResult))
    return deliveryResult.await()
  }

  /**
   * Cancellation is rethrown so the launching coroutine still stops. Any other exception is logged
   * and counts as not delivered.
   */
  private suspend fun applyPromptPreferenceNow(selection: ThreadGuiPromptPreferenceUpdate): Boolean =
    try {
      source.setPromptPreference(selection)
    } catch (cancellation: CancellationException) {
      throw cancellation
    } catch (exception: Exception) {
      LOG.warn("[${source.id}] Failed to set prompt preference: target=${selection.target}", exception)
      false
    }

  override suspend fun sendPrompt(request: ThreadGuiSendPromptRequest): ThreadGuiSendPromptResult? =
    runPromptMutation(request = request) {
      storeState.mapState { store -> store.targets.values.all { it.transportDelivered } }
        .first { it }
      source.sendPrompt(request)
    }

  /**
   * Dispatches the start event and waits until it is reduced, so the counter and request map are
   * updated before the action runs. The finished event is sent even if the action fails or is
   * cancelled.
   */
  private suspend fun <T> runPromptMutation(
    request: ThreadGuiSendPromptRequest? = null,
    action: suspend () -> T,
  ): T {
    val applied = CompletableDeferred<Unit>()
    dispatch(PreferencesEvent.PromptMutationStarted(request = request, applied = applied))
    try {
      applied.await()
      return action()
    }
    finally {
      dispatch(PreferencesEvent.PromptMutationFinished)
    }
  }

  /**
   * Matches the selected model to a choice by the text after its last ':', ignoring case.
   * singleOrNull means that an ambiguous or missing match falls back to the control's own
   * description. For example, "x:Alpha" matches a sole choice "y:alpha".
   */
  private fun createModelState(store: PreferencesSnapshot): AirPromptModelViewState {
    val metadata = store.confirmed
    val model = modelControl(metadata)
    // The last flag is true only when loading has finished, there is no model control, and the
    // metadata still has prompt options or configurable providers.
    val loading = model == null &&
      metadata.settingsState == ThreadGuiSessionSettingsState.Loading
    val modelChoices = model?.toChoices().orEmpty().map { choice -> choice.withSafeModelTitle() }
    val selectedRawModel = store.optimisticValue(SessionPromptPreferenceTarget.MODEL)
      ?: model?.currentValue
    // A value that is null or ends in ':' gives no suffix, so no choice is matched.
    val selectedSuffix = selectedRawModel.orEmpty().substringAfterLast(':').takeIf(String::isNotEmpty)
    val currentModel = selectedSuffix?.let { suffix ->
      modelChoices.singleOrNull { choice -> choice.id.substringAfterLast(':').takeIf(String::isNotEmpty)
        .equals(suffix, ignoreCase = true) }
    } ?: model?.currentDescription()?.withSafeModelTitle()
    return AirPromptModelViewState(
      currentModel,
      modelChoices,
      model?.unresolvedModelRequest(),
      !loading && model == null && (metadata.promptOptions.isNotEmpty() || metadata.configurableProviders != null),
    )
  }

  private fun createReasoningState(store: PreferencesSnapshot): AirPromptReasoningViewState {
    val metadata = store.confirmed
    val reasoning = reasoningControl(metadata)
    val reasoningItems = reasoning?.toChoices().orEmpty()
    val selectedReasoningId = store.optimisticValue(SessionPromptPreferenceTarget.REASONING_EFFORT)
      ?: reasoning?.currentValue
    // Built only when the metadata has a plan-reasoning control and plan mode is currently
    // selected.
    val planReasoning = metadata.planReasoningEffort?.takeIf { isPlanModeSelected(store) }?.let { planControl ->
      AirPromptPlanReasoningViewState(
        selectedEffort = planControl.selectedEffort,
        defaultEffort = planControl.agentDefaultEffort,
      )
    }
    return AirPromptReasoningViewState(
      currentReasoning = reasoningItems.firstOrNull { it.id == selectedReasoningId }
                         ?: reasoning?.currentDescription(),
      reasoningItems = reasoningItems,
      unresolvedReasoningRequest = reasoning?.unresolvedRequest(),
      planReasoning = planReasoning,
    )
  }

  private fun createConfigControlsState(store: PreferencesSnapshot): AirPromptConfigControlsViewState {
    val entries = additionalOptions(store.confirmed).mapNotNull { option ->
      option.toAirPromptControl(store.optimisticValue(option.preferenceTarget))
    }
    // Shows the first two controls as primary and the rest as secondary. For example, five
    // controls give two primary and three secondary. Options that yield no control are left out
    // before the split.
    return AirPromptConfigControlsViewState(primary = entries.take(2), secondary = entries.drop(2))
  }

  private fun createLaunchScopeState(store: PreferencesSnapshot): AirPromptLaunchScopeViewState =
    AirPromptLaunchScopeViewState(
      environment = environmentConfigOption(store.confirmed)?.toSelectControl(store.optimisticSelections()),
      agent = agentOption(store.confirmed)?.toSelectControl(store.optimisticSelections()),
    )

  private fun createPermissionModeState(store: PreferencesSnapshot): AirPromptPermissionModeViewState {
    val metadata = store.confirmed
    val mode = modeControl(metadata)
    val permissionModes = mode?.items.orEmpty().map { item ->
      PermissionMode(
        id = item.value,
        text = item.name,
        description = item.description,
        kind = item.modeKind,
      )
    }
    // A pending optimistic value wins over the option's current value. If neither matches a listed
    // mode, the mode control's own current mode is used, and then the metadata's fixed mode.
    val selectedModeId = mode?.let { store.optimisticValue(it.preferenceTarget) ?: it.currentValue }
    return AirPromptPermissionModeViewState(
      permissionModes = permissionModes,
      currentPermissionMode = permissionModes.firstOrNull { it.id == selectedModeId }
        ?: mode?.currentPermissionMode()
        ?: metadata.fixedPermissionMode(),
    )
  }

  private fun createAccessModeState(store: PreferencesSnapshot): AirPromptAccessModeSelectorState {
    val permissionModeState = createPermissionModeState(store)
    val currentMode = permissionModeState.currentPermissionMode
    val configuredModes = permissionModeState.permissionModes
    // With no configured modes, only the current mode, if any, is listed, and then hasSettings is
    // false. A blank text shows the id instead. Safety styling is added only when the mode kind is
    // known.
    val modes = configuredModes.ifEmpty { listOfNotNull(currentMode) }.map { mode ->
      AirPromptAccessMode(
        id = mode.id,
        text = mode.text.ifBlank { mode.id },
        description = mode.description?.takeIf(String::isNotBlank),
        tooltipText = mode.description?.takeIf(String::isNotBlank),
        hasSettings = configuredModes.isNotEmpty(),
      ).let { base -> mode.kind?.let { base.withAgentModeSafety(it) } ?: base }
    }
    // A separate plan toggle is shown only when plan is not one of the permission modes.
    val standalonePlanMode = if (permissionModeState.permissionModes.any { it.kind == AgentModeKind.PLAN }) {
      null
    } else {
      commandActionState(store, AirPromptCommandActionKey.PlanMode)?.let { state ->
        AirPromptPlanMode(
          preferenceLabel = AirSessionPreferencesBundle.message("chat.input.selector.plan"),
          active = state.active,
          enabled = state.enabled,
        )
      }
    }
    return AirPromptAccessModeSelectorState(
      modes = modes,
      selectedModeId = currentMode?.id,
      plan = standalonePlanMode,
      modeLabel = AirSessionPreferencesBundle.message("chat.input.selector.mode"),
      modeTooltip = AirSessionPreferencesBundle.message("chat.input.selector.mode.question"),
      modeAccessibleDescription = AirSessionPreferencesBundle.message("chat.input.selector.mode.question"),
    )
  }

  /**
   * When plan is one of the permission modes, plan mode means that mode is selected. Otherwise the
   * PlanMode command's active state is used, falling back to planModeSelection when the command is
   * unavailable.
   */
  private fun isPlanModeSelected(store: PreferencesSnapshot): Boolean {
    val permissionModeState = createPermissionModeState(store)
    return if (permissionModeState.permissionModes.any { it.kind == AgentModeKind.PLAN }) {
      permissionModeState.currentPermissionMode?.kind == AgentModeKind.PLAN
    }
    else {
      commandActionState(store, AirPromptCommandActionKey.PlanMode)?.active ?: store.planModeSelection(seedKind, null)
    }
  }

  /**
   * Returns null when the metadata does not offer the command. PlanMode activity comes from
   * planModeSelection, a prefix command is active when it is the selected prefix, and any other
   * command is active when its option's current value equals its invocation value. Enabled follows
   * whether the metadata allows editing preferences.
   */
  private fun commandActionState(
    store: PreferencesSnapshot,
    key: AirPromptCommandActionKey,
  ): AirPromptCommandActionState? {
    val metadata = store.confirmed
    val entry = availableCommandAction(metadata, key.command) ?: return null
    val resolvedCommandAction = resolvedCommandActions(metadata)
      .firstOrNull { candidate -> candidate.entry.sourceKey == entry.sourceKey }
    val active = if (key == AirPromptCommandActionKey.PlanMode) {
      store.planModeSelection(seedKind, resolvedCommandAction)
    } else if (entry.isPrefixPromptAction()) {
      store.selectedPrefixPromptCommandSourceKey == entry.sourceKey
    } else {
      resolvedCommandAction != null && resolvedCommandAction?.option?.currentValue == resolvedCommandAction?.value
    }
    return AirPromptCommandActionState(
      active = active,
      enabled = metadata.canEditPreferences,
    )
  }

  private companion object {
    private val LOG = logger<AirSessionPreferencesSourceState>()
  }
}
