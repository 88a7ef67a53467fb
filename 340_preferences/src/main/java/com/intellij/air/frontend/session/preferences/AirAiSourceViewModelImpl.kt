/*
 * Turns session preference state, the resolved agent context and the AI source service's flows
 * into the AI source selector state for one agent, plus derived lists for sign-in and JetBrains AI
 * recovery. Every exposed flow is started eagerly in the given scope, so values are computed even
 * with no collector. aiSourceState is the root: the authentication, recovery and sign-in flows are
 * all derived from it. The action methods read current flow values as guards and only then
 * delegate writes to the service, so a call is ignored when it names an agent other than the one
 * currently rendered.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceAgentState
import com.intellij.air.frontend.llm.api.AirAiSourceAvailability
import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirJcpIndicatorState
import com.intellij.air.frontend.llm.api.airAiSourceLoadingPresentation
import com.intellij.air.frontend.llm.api.airAiSourcePresentation
import com.intellij.air.frontend.llm.api.factsOrDefault
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.llm.AirAgentAuthIdentity
import com.intellij.air.shared.session.supportsAiSourceSelection
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus
import kotlin.coroutines.cancellation.CancellationException

/**
 * Derives the AI source presentation for the current agent.
 * Callers pass the agentId they render for, so a request for another agent is ignored.
 */
@ApiStatus.Internal
class AirAiSourceViewModelImpl(
  private val scope: CoroutineScope,
  contextState: StateFlow<AirSessionPreferencesChildContext?>,
  resolvedContextState: StateFlow<AirSessionPreferencesResolvedContext?>,
  preferencesState: StateFlow<AirSessionPreferencesState>,
  private val aiSourceService: AirAiSourceService,
) : AirAiSourceViewModel {
  /**
   * Kept as a property so the action methods can compare the caller's agentId with the current
   * context.
   */
  private val contextState: StateFlow<AirSessionPreferencesChildContext?> = contextState

  /**
   * transformLatest cancels the previous provider's support collection whenever the preferences
   * state changes, so a stale provider can't emit after a switch.
   */
  private val providerSupportState: StateFlow<AirLlmProviderSupport> = preferencesState
    .transformLatest { state ->
      when (state) {
        is AirSessionPreferencesState.Hidden, is AirSessionPreferencesState.Loading -> {
          // No agent provider to ask yet: keep the AI-source state loading instead of treating
          // "unknown" as "no options".
          emit(AirLlmProviderSupport.Unknown)
        }
        is AirSessionPreferencesState.Editable, is AirSessionPreferencesState.ReadOnly -> {
          // Keeps following the provider's own support flow until the next preferences state
          // arrives.
          emitAll(state.provider.support)
        }
        is AirSessionPreferencesState.Unavailable, is AirSessionPreferencesState.Failed -> {
          // NoOptions makes createState return Hidden rather than Loading.
          emit(AirLlmProviderSupport.NoOptions)
        }
      }
    }
    .stateIn(scope, SharingStarted.Eagerly, AirLlmProviderSupport.Unknown)
  /**
   * Only Editable exposes an auth identity; ReadOnly and every other state yield null.
   */
  private val agentAuthIdentityState: StateFlow<AirAgentAuthIdentity?> = preferencesState
    .transformLatest { state ->
      val ready = state as? AirSessionPreferencesState.Editable
      if (ready == null) {
        emit(null)
      }
      else {
        emitAll(ready.provider.authIdentityOrAbsent)
      }
    }
    .stateIn(scope, SharingStarted.Eagerly, null)

  /**
   * createState reruns whenever any of the five inputs emits; Hidden is shown until the first
   * combination.
   */
  override val aiSourceState: StateFlow<AirAiSourceState> = combine(
    resolvedContextState,
    providerSupportState,
    aiSourceService.availableSources,
    aiSourceService.jcpIndicatorFacts,
    agentAuthIdentityState,
  ) { resolved, providerSupport, available, jcp, agentAuthIdentity ->
    createState(
      resolved = resolved,
      providerSupport = providerSupport,
      available = available,
      jcp = jcp,
      agentAuthIdentity = agentAuthIdentity,
    )
  }.stateIn(scope, SharingStarted.Eagerly, AirAiSourceState.Hidden)
  /**
   * Any non-cancellation failure of the offers flow is logged and replaced by an empty list, so
   * the combined flows below keep running.
   */
  private val signInOffersState: StateFlow<List<AirAiSignInOffer>> = aiSourceService.signInOffers()
    .catch {
      // Cancellation is rethrown so scope shutdown is not turned into an empty emission.
      if (it is CancellationException) {
        throw it
      }
      LOG.error(RuntimeException("Failed to observe Air AI sign-in offers", it))
      emit(emptyList())
    }
    .stateIn(scope, SharingStarted.Eagerly, emptyList())
  /**
   * Options offered for authentication: nothing while the state has no presentation, otherwise the
   * options that are enabled or have a settings page.
   */
  override val authenticationAiSourcesState: StateFlow<List<AirAiSourceOption>> = combine(
    aiSourceState,
    aiSourceService.jcpIndicatorFacts,
    signInOffersState,
  ) { state, jcp, signInOffers ->
    val presentation = state.presentationOrNull ?: return@combine emptyList()
    // For example, JCP facts still loading and no sign-in offers gives an empty list even if the
    // presentation has options.
    if (jcp !is AirJcpIndicatorState.Loaded && signInOffers.isEmpty()) {
      return@combine emptyList()
    }
    presentation.options.filter { it.enabled || it.settingsConfigurableId != null }
  }.stateIn(scope, SharingStarted.Eagerly, emptyList())
  /**
   * The first disabled JCP option, whatever its settings link, or null when there is none or no
   * presentation.
   */
  override val jetBrainsAiRecoveryState: StateFlow<AirAiSourceOption?> = aiSourceState.map { state ->
    val presentation = state.presentationOrNull ?: return@map null
    presentation.options.firstOrNull { option ->
      option.source == AirAiSource.Jcp && !option.enabled
    }
  }.stateIn(scope, SharingStarted.Eagerly, null)
  /**
   * Offers are exposed only once provider support is Known and at least one authentication option
   * exists, so they stay hidden while support is Unknown.
   */
  override val authenticationSignInOffersState: StateFlow<List<AirAiSignInOffer>> = combine(
    aiSourceState,
    authenticationAiSourcesState,
    providerSupportState,
    signInOffersState,
  ) { state, options, providerSupport, signInOffers ->
    if (state.presentationOrNull == null || providerSupport !is AirLlmProviderSupport.Known || options.isEmpty()) {
      emptyList()
    }
    else {
      signInOffers
    }
  }.stateIn(scope, SharingStarted.Eagerly, emptyList())

  /**
   * Each guard returns silently; nothing is reported to the caller.
   */
  override fun selectAiSource(agentId: AgentId, source: AirAiSource) {
    if (contextState.value?.agentId != agentId) {
      return
    }
    // Loading presentations are not selectable, only Ready.
    val state = aiSourceState.value as? AirAiSourceState.Ready ?: return
    val presentation = state.presentation
    if (presentation.agentId != agentId) {
      return
    }
    // Uses the same enabled-or-settings filter as authenticationAiSourcesState, so a disabled
    // option without a settings page can't be chosen.
    presentation.options.firstOrNull { it.source == source && (it.enabled || it.settingsConfigurableId != null) } ?: return
    if (presentation.source == source) {
      // Already the presented source: switching again is just a redundant write.
      return
    }
    // No local state is changed here; aiSourceState only moves when one of its input flows emits.
    aiSourceService.setSourceForAgent(agentId, source)
  }

  /**
   * Only requires some context, with no agent check; the launched call is cancelled with the
   * scope.
   */
  override fun recoverJetBrainsAi(action: AirAiSourceRecoveryAction) {
    contextState.value ?: return
    scope.launch {
      aiSourceService.recoverJetBrainsAi(action)
    }
  }

  override fun activateJetBrainsAiAccess(agentId: AgentId, offerId: String) {
    if (contextState.value?.agentId != agentId) {
      return
    }
    aiSourceState.value.presentationOrNull?.takeIf { it.agentId == agentId } ?: return
    // The offer must be in the currently exposed list, which is empty unless the sign-in
    // conditions above hold.
    val offer = authenticationSignInOffersState.value.firstOrNull { it.id == offerId } ?: return
    if (offer.action != AirAiSignInOffer.Action.ActivateJetBrainsAiAccess) {
      return
    }
    scope.launch {
      aiSourceService.activateJetBrainsAiAccess(agentId, offerId)
    }
  }

  /**
   * Checks run in order: no resolved context, a route without AI source selection, Unsupported and
   * NoOptions all give Hidden. Ready needs loaded sources, loaded JCP facts and Known support; any
   * other mix gives Loading.
   */
  private fun createState(
    resolved: AirSessionPreferencesResolvedContext?,
    providerSupport: AirLlmProviderSupport,
    available: AirAiSourceAgentState,
    jcp: AirJcpIndicatorState,
    agentAuthIdentity: AirAgentAuthIdentity?,
  ): AirAiSourceState {
    if (resolved == null) {
      LOG.debug { "createState: no resolved context, hidden" }
      return AirAiSourceState.Hidden
    }
    // Routes that take no AI source get no source selector.
    val context = resolved.context
    val route = resolved.key.route
    if (route != null && !route.supportsAiSourceSelection) {
      LOG.debug { "createState: hidden for agentId=${context.agentId}, route=$route takes no AI source" }
      return AirAiSourceState.Hidden
    }
    if (providerSupport is AirLlmProviderSupport.Unsupported) {
      LOG.debug { "createState: hidden for agentId=${context.agentId}, the agent has no configurable providers" }
      return AirAiSourceState.Hidden
    }
    if (providerSupport is AirLlmProviderSupport.NoOptions) {
      LOG.debug { "createState: hidden for agentId=${context.agentId}, preference discovery returned no option" }
      return AirAiSourceState.Hidden
    }
    val source = resolved.sourceConfiguration.source
    // Unknown provider support falls through to Loading here.
    if (available is AirAiSourceAgentState.Loaded &&
        jcp is AirJcpIndicatorState.Loaded &&
        providerSupport is AirLlmProviderSupport.Known) {
      val supportedApiTypes = providerSupport.apiTypes
      // A choice the agent cannot drive stays out of the dropdown, except the selected JCP source,
      // which stays visible but is marked as unsupported by the agent.
      val visibleChoices = available.choices
        .mapNotNull { choice ->
          val compatible = choice.supportedApiTypes.any(supportedApiTypes::contains)
          // Example: agent supports {A}. A disabled choice with supportedApiTypes {A} and
          // freePlanApiTypes {A} becomes enabled as free plan; with freePlanApiTypes {B} it stays
          // disabled with the workspace-or-license reason.
          when {
            compatible -> when {
              choice.enabled -> choice
              // The settings link is cleared, so free-plan access is presented without a
              // configuration page.
              choice.freePlanApiTypes.any(supportedApiTypes::contains) -> choice.copy(
                freePlan = true,
                settingsConfigurableId = null,
                disabledReason = AirSessionPreferencesBundle.message("popup.ai.source.free.access"),
                enabled = true,
              )
              choice.freePlanApiTypes.isNotEmpty() -> choice.copy(disabledReason = AirSessionPreferencesBundle.message("popup.ai.source.workspace.or.license.required"))
              // A compatible but disabled choice without free plans gets the no-access reason only
              // when JCP availability is READY.
              jcp.facts.availability == AirAiSourceAvailability.READY -> choice.copy(disabledReason = AirSessionPreferencesBundle.message("popup.ai.source.no.access.selected"))
              else -> choice
            }
            // Reached only for incompatible choices, because compatible ones were handled first;
            // the selected JCP source stays visible but disabled.
            source == AirAiSource.Jcp && choice.source == AirAiSource.Jcp ->
              choice.copy(
                enabled = false,
                settingsConfigurableId = null,
                disabledReason = AirSessionPreferencesBundle.message("popup.ai.source.agent.unsupported"),
              )
            else -> null
          }
        }
      // Even with every input loaded, zero visible choices hides the selector.
      if (visibleChoices.isEmpty()) {
        LOG.debug {
          "createState: hidden for agentId=${context.agentId}, no choice matches supportedApiTypes=$supportedApiTypes, " +
            "choices=${available.choices.map { it.source to it.supportedApiTypes }}"
        }
        return AirAiSourceState.Hidden
      }
      LOG.debug {
        "createState: ready for agentId=${context.agentId}, source=$source, " +
          "choices=${visibleChoices.map { "${it.source}(enabled=${it.enabled}, freePlan=${it.freePlan}, " +
                                          "settings=${it.settingsConfigurableId != null})" }}"
      }
      return AirAiSourceState.Ready(airAiSourcePresentation(
        context.agentId,
        source,
        visibleChoices,
        context.aiSourceAgentDisplayName,
        jcp.facts,
        agentAuthIdentity,
      ))
    }
    LOG.debug {
      "createState: loading for agentId=${context.agentId}, source=$source, " +
        "available=${available::class.simpleName}, jcp=${jcp::class.simpleName}, " +
        "providerSupport=${providerSupport::class.simpleName}"
    }
    // JCP facts may not be loaded yet, so defaults stand in for them.
    return AirAiSourceState.Loading(airAiSourceLoadingPresentation(
      context.agentId,
      source,
      context.aiSourceAgentDisplayName,
      jcp.factsOrDefault(),
    ))
  }

  private companion object {
    /**
     * Debug messages are built in lambdas, so the strings are only formatted when debug logging is
     * enabled.
     */
    internal val LOG = logger<AirAiSourceViewModelImpl>()
  }
}
