/*
 * Builds the view model for one preferences lane. It turns the incoming child context into a
 * resolved context that carries an AI source configuration and a key, then passes that resolved
 * state to the preferences host and AI source view models. The child context flow is mapped with
 * transformLatest, so a new context cancels collection of the previous agent's configuration. LLM
 * proxy access is derived from both sub-models, and local access takes precedence. A child start
 * request is stored as a flag, and the preferences host receives that same flag.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceConfiguration
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.llm.AirLlmProxyConfigurationId
import com.intellij.air.shared.session.supportsAiSourceSelection
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AirSessionPreferencesLaneViewModelImpl(
  scope: CoroutineScope,
  contextState: StateFlow<AirSessionPreferencesChildContext?>,
  childFactory: AirSessionPreferencesChildFactory,
  private val aiSourceService: AirAiSourceService = AirAiSourceService.getInstance(),
  metadataCache: AirSessionPreferencesMetadataCache = service<AirSessionPreferencesMetadataCacheImpl>(),
  override val generationControlsVisible: StateFlow<Boolean> = MutableStateFlow(true),
) : AirSessionPreferencesLaneViewModel {
  private val contextState: StateFlow<AirSessionPreferencesChildContext?> = contextState
  /**
   * Starts as false. Only requestChildStart sets it to true here, and this same MutableStateFlow
   * instance is handed to the preferences host.
   */
  private val childStartRequestedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

  override val childStartRequested: StateFlow<Boolean> = childStartRequestedState.asStateFlow()

  /**
   * Emits exactly one value for a null context or for a context that takes no AI source. Otherwise
   * it emits one resolved context per configuration that the agent's flow produces.
   */
  private suspend fun FlowCollector<AirSessionPreferencesResolvedContext?>.resolveContext(
    context: AirSessionPreferencesChildContext?,
  ) {
    LOG.debug { "resolveContext: start for agentId=${context?.agentId}, context=$context" }

    if (context == null) {
      LOG.debug { "resolveContext: null context, emit null" }
      emit(null)
      return
    }
    val route = context.route
    val agentId = context.agentId
    // Because && binds tighter than ||, this reads as agentId == null || (route != null &&
    // !supports). A context with an agentId and a null route therefore goes to the service path.
    if (agentId == null || route != null && !route.supportsAiSourceSelection) {
      val configuration = AirAiSourceConfiguration(
        source = AirAiSource.OwnConfiguration,
        configurationId = AirLlmProxyConfigurationId.OWN_CONFIGURATION,
        byokDirectContext = null,
      )
      val resolvedContext = AirSessionPreferencesResolvedContext(
        context = context,
        aiSourceConfiguration = configuration,
        key = context.key(configuration.configurationId),
      )
      LOG.debug {
        "resolveContext: agentId=$agentId, route=${context.route} takes no AI source, " +
        "emit own configuration key=${resolvedContext.key}"
      }
      emit(resolvedContext)
      return
    }

    // collect suspends for as long as the service flow keeps emitting. transformLatest cancels it
    // when contextState emits a new context.
    aiSourceService.configurationForAgent(agentId).collect { configuration ->
      val resolvedContext = AirSessionPreferencesResolvedContext(
        context = context,
        aiSourceConfiguration = configuration,
        key = context.key(configuration.configurationId),
      )
      LOG.debug { "resolveContext: agentId=$agentId configuration=$configuration, emit key=${resolvedContext.key}" }
      emit(resolvedContext)
    }
  }

  /**
   * Sharing starts eagerly with an initial null, so readers see null until the first resolution
   * and whenever the context is null.
   */
  private val resolvedContextState: StateFlow<AirSessionPreferencesResolvedContext?> = contextState
    .transformLatest<AirSessionPreferencesChildContext?, AirSessionPreferencesResolvedContext?> { context -> resolveContext(context) }
    .stateIn(scope, SharingStarted.Eagerly, null)

  override val preferences: AirSessionPreferencesHostViewModel = AirSessionPreferencesHostViewModelImpl(
    scope = scope,
    resolvedContextState = resolvedContextState,
    childFactory = childFactory,
    childStartRequestedState = childStartRequestedState,
    metadataCache = metadataCache,
  )

  /**
   * This reads preferences.preferencesState, so preferences must be initialized above it.
   * Reordering these properties would touch an uninitialized value.
   */
  override val aiSource: AirAiSourceViewModel = AirAiSourceViewModelImpl(
    scope = scope,
    contextState = contextState,
    resolvedContextState = resolvedContextState,
    preferencesState = preferences.preferencesState,
    aiSourceService = aiSourceService,
  )

  override val localLlmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState> = aiSource.aiSourceState.mapState {
    it.localJcpLlmProxyAccess()
  }

  /**
   * Uses the local access when it is non-null, and otherwise falls back to the preferences host's
   * proxy access.
   */
  override val llmProxyAccessState: StateFlow<ThreadGuiLlmProxyAccessState> =
    preferences.llmProxyAccessState.combineState(localLlmProxyAccessState) { proxyAccess, localAccess ->
      localAccess ?: proxyAccess
    }

  override val controlsAvailable: Boolean
    get() = contextState.value != null

  /**
   * Does nothing while contextState is null. The flag is never reset here, so repeated calls have
   * no further effect.
   */
  override fun requestChildStart() {
    if (!controlsAvailable) return
    childStartRequestedState.value = true
  }

  private companion object {
    private val LOG = logger<AirSessionPreferencesLaneViewModelImpl>()
  }
}
