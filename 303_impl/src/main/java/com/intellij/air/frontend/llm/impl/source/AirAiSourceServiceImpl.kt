/*
 * Keeps each agent's chosen AI source, persists the choices, and publishes state flows built from
 * the BYOK repository, the JCP connection, governance and free-plan services. Dependencies are
 * passed as lambdas and resolved only when a flow starts or a method runs. sourceForAgent creates
 * one cached flow per agent id, seeded from the persisted map or the agent default.
 * setSourceForAgent, clearSavedSources and loadState first change the persisted state and then
 * push the result into any flows already created. configurationForAgent reads those same per-agent
 * flows and combines them with JCP and governance state.
 */
package com.intellij.air.frontend.llm.impl.source

import com.intellij.air.frontend.llm.api.AirAiGovernanceService
import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.frontend.llm.api.AirAiSourceAgentState
import com.intellij.air.frontend.llm.api.AirAiSourceConfiguration
import com.intellij.air.frontend.llm.api.AirAiSourceRecoveryAction
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.llm.api.AirByokId
import com.intellij.air.frontend.llm.api.AirJcpIndicatorState
import com.intellij.air.frontend.llm.api.AirJunieFreePlanService
import com.intellij.air.frontend.llm.impl.account.AirJbaAccountService
import com.intellij.air.frontend.llm.impl.byok.AirByokRepository
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionService
import com.intellij.air.frontend.llm.impl.jcp.access.accessOptions
import com.intellij.air.frontend.llm.impl.jcp.access.selection
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service
import com.intellij.ui.JBAccountInfoService
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.Serializable

@State(name = "AirAiSourceSelections", storages = [Storage("other.xml")])
internal class AirAiSourceServiceImpl(
  coroutineScope: CoroutineScope,
  private val byokRepository: () -> AirByokRepository,
  private val jcpConnection: () -> AirJcpConnectionService,
  private val governanceService: () -> AirAiGovernanceService,
  private val freePlanService: () -> AirJunieFreePlanService,
  private val jbaAccount: () -> AirJbaAccountService = { service<AirJbaAccountService>() },
) :
  SerializablePersistentStateComponent<AirAiSourceServiceImpl.PersistentState>(PersistentState()),
  AirAiSourceService {

  // Secondary constructor that looks each dependency up through service() at the moment its lambda
  // is invoked.
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope,
    { service<AirByokRepository>() },
    { service<AirJcpConnectionService>() },
    { service<AirAiGovernanceService>() },
    { service<AirJunieFreePlanService>() },
  )

  // Keyed by the raw agent id value
  private val sourceFlows = ConcurrentHashMap<String, MutableStateFlow<AirAiSource>>()

  // One combined configuration flow per raw agent id, built on first request and then reused for
  // every later call.
  private val configurations = ConcurrentHashMap<String, StateFlow<AirAiSourceConfiguration>>()

  // Eagerly shared, starting at NotLoaded. combine emits its first Loaded value only after every
  // one of the five inputs has produced a value, then re-emits on each change.
  override val availableSources: StateFlow<AirAiSourceAgentState> = flow {
    val repository = byokRepository()
    val connection = jcpConnection()
    val governance = governanceService()
    emitAll(combine(
      repository.configurations,
      connection.accessOptionsState,
      connection.selectedAiSourceState,
      governance.state,
      freePlanService().state,
    ) { configurations, accessOptions, selectedAccess, governanceState, freePlanState ->
      AirAiSourceAgentState.Loaded(
        availableAiSources(configurations, accessOptions, selectedAccess, governanceState, freePlanState),
      )
    })
  }
    .catch<AirAiSourceAgentState> { error ->
      LOG.warn("Failed to load available AI sources", error)
      // After an error the upstream is finished, so this single fallback list, holding only
      // OwnConfiguration, stays the state value and no further updates arrive.
      emit(AirAiSourceAgentState.Loaded(listOf(AirAiSource.OwnConfiguration)))
    }
    .stateIn(coroutineScope, SharingStarted.Eagerly, AirAiSourceAgentState.NotLoaded)

  // The same eager pattern as availableSources but with no catch, so it stays NotLoaded until all
  // three connection flows have produced values.
  override val jcpIndicatorFacts: StateFlow<AirJcpIndicatorState> = flow {
    val connection = jcpConnection()
    emitAll(combine(
      connection.connectionState,
      connection.accessOptionsState,
      connection.selectedAiSourceState,
    ) { connectionState, accessOptions, selectedAccess ->
      AirJcpIndicatorState.Loaded(connectionState, accessOptions, selectedAccess)
    })
  }
    .stateIn(coroutineScope, SharingStarted.Eagerly, AirJcpIndicatorState.NotLoaded)

  // Cold flow: each collector resolves the services and runs its own combine, with no sharing
  // between collectors.
  override fun signInOffers(): Flow<List<AirAiSignInOffer>> = flow {
    val connection = jcpConnection()
    val governance = governanceService()
    emitAll(combine(
      connection.accessOptionsState,
      connection.selectedAiSourceState,
      governance.state,
    ) { accessOptions, selectedAccess, governanceState ->
      availableAiSignInOffers(accessOptions, selectedAccess, governanceState)
    })
  }

  // Returns false when the offer id no longer matches any option in the current snapshot, or when
  // the selection is not reflected within the timeout. Only after a confirmed match is the agent
  // switched to Jcp.
  override suspend fun activateJetBrainsAiAccess(agentId: AgentId, offerId: String): Boolean {
    val connection = jcpConnection()
    val accessOption = connection.accessOptionsState.value.accessOptions
      .firstOrNull { offerId(it) == offerId }

    if (accessOption == null) {
      LOG.warn("Ignoring a stale JetBrains AI access offer '$offerId'")
      return false
    }

    connection.selectAccess(accessOption.selection)
    // withTimeoutOrNull yields null on timeout, so applied is true only if a selected source
    // matching the chosen option was observed in time.
    val applied = withTimeoutOrNull(ACCESS_SELECTION_TIMEOUT) {
      connection.selectedAiSourceState.first { selectedSource ->
        selectedSource.matchesJcpAccess(accessOption)
      }
    } != null

    if (!applied) {
      LOG.warn("The JetBrains AI access selection of offer '$offerId' did not apply")
      return false
    }

    setSourceForAgent(agentId, AirAiSource.Jcp)
    return true
  }

  // computeIfAbsent keeps a single flow per id, so later setters and loadState update the same
  // instance that callers hold.
  override fun sourceForAgent(agentId: AgentId): StateFlow<AirAiSource> =
    sourceFlows.computeIfAbsent(agentId.value) {
      MutableStateFlow(state.sources[agentId.value]?.toSource() ?: agentId.defaultSourceForAgent())
    }.asStateFlow()

  override fun setSourceForAgent(agentId: AgentId, source: AirAiSource) {
    val storedSource = StoredSource.from(source)
    // Comparing the stored form skips a no-op write, for example setting the same Byok id twice.
    if (state.sources[agentId.value] == storedSource) return

    updateState { previous ->
      previous.copy(sources = previous.sources + (agentId.value to storedSource))
    }

    // Updates only flows already created; a flow created later is seeded from the state written
    // just above.
    sourceFlows[agentId.value]?.value = source
  }

  // Returns early when nothing is saved. Otherwise it empties the persisted map and resets every
  // existing flow to its agent default.
  override fun clearSavedSources() {
    if (state.sources.isEmpty()) return

    updateState { PersistentState() }

    sourceFlows.forEach { (agentIdValue, source) ->
      source.value = AgentId.from(agentIdValue).defaultSourceForAgent()
    }
  }

  override suspend fun recoverJetBrainsAi(action: AirAiSourceRecoveryAction) {
    when (action) {
      AirAiSourceRecoveryAction.RETRY -> jcpConnection().retry()
      AirAiSourceRecoveryAction.SIGN_IN -> jbaAccount().signIn(JBAccountInfoService.LoginMode.AUTO)
      // Nothing is done here for this action.
      AirAiSourceRecoveryAction.OPEN_SETTINGS -> Unit
    }
  }

  // The JCP parts are computed only while the agent's source is Jcp. For any other source an empty
  // list is passed, so changes in JCP selection, connection or governance state do not alter the
  // parts passed for that agent.
  override fun configurationForAgent(agentId: AgentId): StateFlow<AirAiSourceConfiguration> =
    configurations.computeIfAbsent(agentId.value) {
      val connection = jcpConnection()
      combineState(
        sourceForAgent(agentId),
        connection.selectedAiSourceState,
        connection.connectionState,
        governanceService().state,
      ) { selectedSource, selectedAccess, connectionState, governance ->
        AirAiSourceConfiguration(
          selectedSource,
          semanticConfigurationId(
            agentId,
            selectedSource,
            if (selectedSource == AirAiSource.Jcp) {
              jcpConfigurationParts(agentId, selectedAccess, connectionState, governance)
            }
            else {
              emptyList()
            },
          ),
        )
      }
    }

  // Normalizes the incoming state: blank agent ids are dropped, and each entry is round-tripped
  // through toSource and from. For example, kind "byok" with an id that AirByokId.parse rejects
  // becomes OwnConfiguration and is stored as StoredSource().
  override fun loadState(state: PersistentState) {
    val normalizedState = PersistentState(
      sources = state.sources
        .mapNotNull { (agentId, source) ->
          agentId.takeIf(String::isNotBlank)?.let { it to StoredSource.from(source.toSource()) }
        }
        .toMap(),
    )

    super.loadState(normalizedState)
    // Resyncs the live flows with the loaded map; agents that are absent fall back to their
    // default source.
    sourceFlows.forEach { (agentIdValue, source) ->
      source.value = normalizedState.sources[agentIdValue]?.toSource() ?: AgentId.from(agentIdValue).defaultSourceForAgent()
    }
  }

  @Serializable
  internal data class PersistentState(
    @JvmField val sources: Map<String, StoredSource> = emptyMap(),
  )

  @Serializable
  internal data class StoredSource(
    @JvmField val kind: String = KIND_OWN_CONFIGURATION,
    @JvmField val byokId: String? = null,
  ) {
    /**
     * An unknown kind, a missing byokId or a failed parse all fall back to OwnConfiguration
     * instead of throwing.
     */
    fun toSource(): AirAiSource =
      when (kind) {
        KIND_JCP -> AirAiSource.Jcp
        KIND_BYOK -> byokId
          ?.let { runCatching { AirByokId.parse(it) }.getOrNull() }
          ?.let(AirAiSource::Byok)
        else -> null
      } ?: AirAiSource.OwnConfiguration

    companion object {
      /**
       * These strings are written to storage. Renaming one would make existing entries of that
       * kind load as OwnConfiguration.
       */
      private const val KIND_OWN_CONFIGURATION = "own"
      private const val KIND_JCP = "jcp"
      private const val KIND_BYOK = "byok"

      /**
       * Inverse of toSource; only Byok carries an id, taken from its byokId value.
       */
      fun from(source: AirAiSource): StoredSource =
        when (source) {
          AirAiSource.OwnConfiguration -> StoredSource()
          AirAiSource.Jcp -> StoredSource(kind = KIND_JCP)
          is AirAiSource.Byok -> StoredSource(kind = KIND_BYOK, byokId = source.byokId.value)
        }
    }
  }
}
