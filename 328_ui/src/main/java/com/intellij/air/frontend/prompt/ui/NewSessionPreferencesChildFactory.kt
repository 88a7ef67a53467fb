package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesCachedChild
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesChildCreationResult
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesChildFactory
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesResolvedContext
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesSource
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModelFactory
import com.intellij.air.frontend.session.preferences.CachedMetadataPreferencesSource
import com.intellij.air.frontend.session.preferences.PreparedSessionLease
import com.intellij.air.frontend.session.preferences.ThreadGuiPreparedSessionLeaseService
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.preferences.toCatalogSelections
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.explicitReasoningIdOrNull
import com.intellij.air.shared.prompt.toAgentSessionParameters
import com.intellij.air.shared.prompt.toAgentSessionPreferences
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.toAgentThreadLaunchSettingsDto
import com.intellij.air.shared.session.view.gui.ThreadGuiPreparedSessionRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOption
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionKind
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptOptionType
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * The New Session lane's [AirSessionPreferencesChildFactory]. Depending on the lane's route it either
 * builds a catalog-mode child whose options resolve through the stateless catalogs, or prepares an
 * in-memory session through [leaseService] and wraps it in a child through the
 * [AirSessionPreferencesViewModelFactory]. Two seeds start the lane instantly instead: the cached
 * metadata ([createFromCache]) and the stored settings ([createFromStoredPreferences]); both decline
 * with `null`, and the live child is then the fallback.
 *
 * The seed comes from [AgentPromptPreferencesLaneBinding.seedKind]: a
 * [AirSessionPreferencesSeedKind.Preset] lane takes the profile as-is, while other lanes use the
 * stored last-used settings of their agent.
 */
internal class NewSessionPreferencesChildFactory(
  private val project: Project,
  private val leaseService: ThreadGuiPreparedSessionLeaseService,
  private val viewModelFactory: AirSessionPreferencesViewModelFactory,
  private val lastUsedState: AgentSessionLastUsedStateService,
  private val catalogAccess: CatalogPreferencesCatalogAccess? = null,
) : AirSessionPreferencesChildFactory {
  /**
   * The lane's currently active catalog source. Cleared by the `invokeOnCompletion` of the
   * source's scope.
   */
  private val catalogSource = MutableStateFlow<CatalogPreferencesSource?>(null)
  /**
   * Read-only view for observers. It is null whenever no catalog-mode child of this factory is
   * alive.
   */
  val catalogSourceState: StateFlow<CatalogPreferencesSource?> = catalogSource.asStateFlow()

  /**
   * The lane's currently held prepared session. Cleared by the `invokeOnCompletion` of the
   * child's scope, mirroring [catalogSource] above.
   */
  private val preparedSession = MutableStateFlow<ThreadGuiRef?>(null)
  /**
   * Read-only view for observers. It is null whenever no lease-backed child of this factory is
   * alive.
   */
  val preparedSessionState: StateFlow<ThreadGuiRef?> = preparedSession.asStateFlow()

  override suspend fun create(scope: CoroutineScope, context: AirSessionPreferencesResolvedContext): AirSessionPreferencesChildCreationResult? {
    // Precondition: every context handed to this factory wraps an
    // AgentPromptPreferencesLaneBinding. Any other type throws ClassCastException.
    val binding = context.context as AgentPromptPreferencesLaneBinding
    val seedProfile = binding.profile
    val seed = seedProfile.toAgentThreadLaunchSettingsDto()
    val sourceKind = AirSessionPreferencesSourceResolver.resolve(binding.route)
    if (LOG.isDebugEnabled) {
      LOG.debug("create: key=${context.key}, sourceKind=${sourceKind}, selected=${binding.profile.diagnosticSummary()}, seed=${seedProfile.diagnosticSummary()}")
    }
    val prepared = when (sourceKind) {
      AirSessionPreferencesSourceKind.Direct -> {
        // Without a lookup key there is no catalog to query.
        val lookupKey = context.key.lookupKey ?: return AirSessionPreferencesChildCreationResult.Failed
        // An injected catalog access wins; otherwise the service-backed direct access is used.
        val source = CatalogPreferencesSource(scope, lookupKey, binding.projectDirectory,
                                              catalogAccess ?: DirectPreferencesCatalogAccess(project, scope),
                                              binding.profile, seed, binding.planReasoningEffortSupported,
                                              binding.reasoningEffortCapabilities)
        catalogSource.value = source
        // Clears only when the slot still holds this source, so a later create() that replaced it
        // is not wiped when this older scope completes.
        scope.coroutineContext.job.invokeOnCompletion { catalogSource.compareAndSet(source, null) }
        // Wait for the source's options before the child is created.
        source.awaitOptions()
        // The Direct branch returns here and never reaches the lease handling below. It is also
        // the only path that passes an options-available flow to the child.
        return ready(scope, source, seedProfile, context, source.optionsAvailableState)
      }
      AirSessionPreferencesSourceKind.Live -> {
        val request = ThreadGuiPreparedSessionRequest(
          projectId = project.projectId(),
          sessionWorkspaceId = binding.sessionWorkspaceId,
          sessionWorkingDirectory = binding.projectDirectory,
          agentRoute = binding.route,
          seed = seed,
        )
        // Opening takes a lease on the prepared session; wait until preparation leaves Starting.
        val lease = leaseService.open(scope, request)
        // Suspends until the lease emits Ready or Failed. Intermediate Starting emissions are
        // skipped, so the `when` below never sees Starting.
        lease.first { it !is PreparedSessionLease.Starting }
      }
    }
    return when (prepared) {
      is PreparedSessionLease.Ready -> {
        // The prepared session is tracked only while the child's scope is alive.
        preparedSession.value = prepared.ref
        // Compare-and-set for the same reason as the catalog source: completion of an older
        // child's scope must not clear a ref that a newer child installed.
        scope.coroutineContext.job.invokeOnCompletion { preparedSession.compareAndSet(prepared.ref, null) }
        ready(scope, prepared.source, seedProfile, context)
      }
      is PreparedSessionLease.Failed -> {
        // No surface to report into from a factory: log and leave the lane without agent controls.
        LOG.info("preparing a session for ${binding.route.targetId.value} failed: ${prepared.error}; no agent controls")
        AirSessionPreferencesChildCreationResult.Failed
      }
      // The completion filter above cannot observe a Starting state.
      PreparedSessionLease.Starting -> error("The starting prepared state passed the completion filter")
    }
  }

  override fun createFromCache(
    scope: CoroutineScope,
    context: AirSessionPreferencesResolvedContext,
    metadata: ThreadGuiSessionMetadata,
  ): AirSessionPreferencesCachedChild? {
    // Same binding precondition as create(). The LastUsed check runs first, so the seeded-value
    // check only ever sees metadata that passed it.
    val binding = context.context as AgentPromptPreferencesLaneBinding
    // A LastUsed lane must not adopt cached metadata whose current values differ from its
    // last-used settings.
    if (binding.seedKind == AirSessionPreferencesSeedKind.LastUsed &&
        !metadata.matchesLastUsedSelections(binding)) {
      if (LOG.isDebugEnabled) {
        LOG.debug("createFromCache: the cached metadata of key=${context.key} differs from the last-used settings; the live child starts at once")
      }
      return null
    }
    // Cached metadata whose option for a seeded target doesn't list the seeded value cannot
    // represent the seed; the live child is used instead.
    val profile = binding.profile
    // A seeded target counts as unlisted only when the metadata has an option for it and none of
    // that option's items carry the seeded value. For example, seeded model "a" against items
    // ["b", "c"] is unlisted. A target with no option at all falls to `?: false` and is tolerated.
    val unlisted = profile.toAgentThreadLaunchSettingsDto().toCatalogSelections().filter { (target, value) ->
      metadata.promptOptions.firstOrNull { it.preferenceTarget == target }?.items?.none { it.value == value } ?: false
    }
    if (unlisted.isNotEmpty()) {
      if (LOG.isDebugEnabled) {
        LOG.debug("createFromCache: the cached metadata of key=${context.key} does not list the seeded $unlisted; the live child starts at once")
      }
      return null
    }
    return AirSessionPreferencesCachedChild(
      viewModel = viewModelFactory.create(
        scope,
        CachedMetadataPreferencesSource(metadata),
        profile.toAgentSessionPreferences(),
        seedKind = binding.seedKind,
      ) as AirSessionPreferencesViewModel,
      scope = scope,
    )
  }

  /**
   * Starts the lane from stored settings: the preset profile for a Preset lane, otherwise the
   * agent's last-used parameters. The options are rebuilt from the stored model, reasoning effort
   * and session mode; returns `null` when there is no record or nothing to show.
   */
  override fun createFromStoredPreferences(scope: CoroutineScope, context: AirSessionPreferencesResolvedContext): AirSessionPreferencesCachedChild? {
    // Same binding precondition as create(). The seed kind decides where the parameters come from.
    val binding = context.context as AgentPromptPreferencesLaneBinding
    val parameters = when (binding.seedKind) {
      AirSessionPreferencesSeedKind.Preset -> binding.profile.toAgentSessionParameters()
      else -> lastUsedState.lastUsedSessionParameters(binding.agentId) ?: return null
    }
    val options = buildList {
      val modelId = parameters.generationPreferences.modelId
      if (!modelId.isNullOrBlank()) {
        val modelName = parameters.generationPreferences.modelDisplayName
        // A model option is built only when a non-blank display name differs from the id. An id
        // alone, or a name equal to the id, adds no model option.
        if (!modelName.isNullOrBlank() && modelName != modelId) {
          add(storedOption("model", SessionPromptPreferenceTarget.MODEL, "model",
                           ThreadGuiPromptOptionKind.SessionModel, modelId, modelName))
        }
      }
      // Only an explicit reasoning effort becomes an option; otherwise no reasoning option is
      // added.
      explicitReasoningIdOrNull(parameters.generationPreferences.reasoningEffort)?.let { effort ->
        add(storedOption("reasoning", SessionPromptPreferenceTarget.REASONING_EFFORT,
                         "thought_level", ThreadGuiPromptOptionKind.ConfigOption, effort))
      }
      // A null session mode adds no mode option.
      parameters.sessionModeId?.let { modeId ->
        add(storedOption("mode", SessionPromptPreferenceTarget.SESSION_MODE,
                         "mode", ThreadGuiPromptOptionKind.SessionMode, modeId))
      }
    }
    // Nothing stored to show: decline, so the live child becomes the fallback.
    if (options.isEmpty()) return null
    // Metadata that carries only the stored options, identified by the agent.
    val metadata = ThreadGuiSessionMetadata(
      catalogIdentity = "stored:${binding.agentId.value}",
      updateFingerprint = "",
      status = ThreadGuiStatus.Starting,
      title = null,
      promptOptions = options,
    )
    return AirSessionPreferencesCachedChild(
      viewModel = viewModelFactory.create(
        scope,
        CachedMetadataPreferencesSource(metadata),
        parameters.toSessionPreferences(),
        seedKind = binding.seedKind,
      ) as AirSessionPreferencesViewModel,
      scope = scope,
    )
  }

  /**
   * Carries over only these four fields of the parameters into the preferences used as the initial
   * selection.
   */
  private fun AgentSessionParameters.toSessionPreferences(): AgentSessionPreferences =
    AgentSessionPreferences(
      generationPreferences = generationPreferences,
      sessionModeId = sessionModeId,
      planMode = planMode,
      agentOptionId = agentOptionId,
    )

  // A select option whose only item is the stored value.
  private fun storedOption(
    id: String,
    target: SessionPromptPreferenceTarget,
    category: String,
    kind: ThreadGuiPromptOptionKind,
    value: String,
    name: String = value,
  ): ThreadGuiPromptOption =
    ThreadGuiPromptOption(
      id = id,
      preferenceTarget = target,
      category = category,
      kind = kind,
      type = ThreadGuiPromptOptionType.Select,
      currentValue = value,
      items = listOf(ThreadGuiPromptOptionItem(value = value, name = name)),
    )

  /**
   * Decides whether cached metadata may stand in for a LastUsed lane. True when no record exists
   * or every comparable target's current value equals the last-used one.
   */
  private fun ThreadGuiSessionMetadata.matchesLastUsedSelections(binding: AgentPromptPreferencesLaneBinding): Boolean {
    val lastUsed = lastUsedState.lastUsedSessionParameters(binding.agentId)
    // Without a last-used record there is nothing to compare against.
    if (lastUsed == null) return true
    val lastUsedSelections = lastUsed.toAgentThreadLaunchSettingsDto(binding.route).toCatalogSelections()
    // `associate` keeps the last option for a repeated target, while the unlisted check in
    // createFromCache takes the first one.
    val cachedSelections = promptOptions.associate { it.preferenceTarget to it.currentValue }
    // Only targets present on both sides are comparable.
    val mismatching = lastUsedSelections.filter { (target, value) ->
      target in cachedSelections && cachedSelections[target] != value
    }
    if (LOG.isDebugEnabled) {
      LOG.debug("createFromCache: compare last-used settings for agent=${binding.agentId}: lastUsed=$lastUsedSelections, cached=$cachedSelections, mismatches=$mismatching, absentTargets=${lastUsedSelections.keys - cachedSelections.keys}")
    }
    return mismatching.isEmpty()
  }

  /**
   * Shared by both create() paths. The seed kind is read from the binding again, so the same cast
   * precondition applies. Catalog sources pass their options-available flow; lease-backed ones
   * pass null.
   */
  private fun ready(
    scope: CoroutineScope,
    source: AirSessionPreferencesSource,
    profile: AgentPromptLaunchProfile,
    context: AirSessionPreferencesResolvedContext,
    optionsAvailable: StateFlow<Boolean>? = null,
  ): AirSessionPreferencesChildCreationResult =
    AirSessionPreferencesChildCreationResult.Ready(
      viewModel = viewModelFactory.create(
        scope = scope,
        preferencesSource = source,
        initialSelectedPreferences = profile.toAgentSessionPreferences(),
        source = context.key,
        seedKind = (context.context as AgentPromptPreferencesLaneBinding).seedKind,
      ) as AirSessionPreferencesViewModel,
      optionsAvailable = optionsAvailable,
    )

  private companion object {
    private val LOG = logger<NewSessionPreferencesChildFactory>()
  }
}
