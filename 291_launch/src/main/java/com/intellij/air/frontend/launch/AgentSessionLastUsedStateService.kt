/*
 * Keeps, for the whole application, the session parameters and option ids last used for each
 * agent, persisted through the platform's serializable state component and mirrored into a
 * StateFlow for observers. Each mutator goes through updateState and then pushes the stored state
 * into the flow, so stateFlow readers see a change only after it is stored. Loading and every
 * options write strip global prompt option ids, and stored session parameters have autoLaunch set
 * to false.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@State(name = "AgentSessionLaunchPreferencesState", storages = [Storage("other.xml")])
class AgentSessionLastUsedStateService :
  SerializablePersistentStateComponent<AgentSessionLastUsedStateService.LastUsedState>(LastUsedState()) {
  /**
   * The flow starts from the initial state; loadState and each mutator must assign it after
   * updateState, or subscribers keep a stale snapshot.
   */
  private val _stateFlow = MutableStateFlow(state)
  val stateFlow: StateFlow<LastUsedState> = _stateFlow.asStateFlow()

  /**
   * Looks up by the raw string key without parsing it, returning null when the agent has no entry.
   */
  fun lastUsedSessionParameters(agentId: AgentId): AgentSessionParameters? =
    state.lastUsedSessionParametersByAgentId[agentId.value]

  fun lastUsedSessionParametersByAgentId(): Map<AgentId, AgentSessionParameters> {
    return state.lastUsedSessionParametersByAgentId()
  }

  /**
   * Replaces any earlier entry for the same agent id with a copy whose autoLaunch is false; the
   * flow is assigned only when the resulting state differs, so recording identical parameters
   * twice assigns it once.
   */
  fun recordLastUsedSessionParameters(agentId: AgentId, sessionParameters: AgentSessionParameters) {
    val previousState = state
    updateState {
      it.copy(
        lastUsedSessionParametersByAgentId = it.lastUsedSessionParametersByAgentId + (
          agentId.value to sessionParameters.copy(autoLaunch = false)
        )
      )
    }
    if (state != previousState) {
      _stateFlow.value = state
    }
  }

  @ApiStatus.Internal
  fun forgetAllLastUsedState() {
    val current = state
    // Returns early when both maps are already empty, skipping the write and the flow update.
    if (current.agentOptionsByAgentId.isEmpty() && current.lastUsedSessionParametersByAgentId.isEmpty()) {
      return
    }
    updateState { stored ->
      stored.copy(
        agentOptionsByAgentId = emptyMap(),
        lastUsedSessionParametersByAgentId = emptyMap(),
      )
    }
    // Logs keys from the snapshot taken before clearing, since the stored maps are empty by now.
    LOG.debug(
      "Air launcher last-used settings cleared: agents=${current.lastUsedSessionParametersByAgentId.keys}"
    )
    _stateFlow.value = state
  }

  fun getAgentOptions(): Map<String, Set<String>> =
    state.agentOptionsByAgentId.withoutGlobalPromptOptionIds()

  fun setAgentOptions(agentOptionsByAgentId: Map<String, Set<String>>) {
    updateState { state ->
      state.copy(
        agentOptionsByAgentId = agentOptionsByAgentId.withoutGlobalPromptOptionIds(),
      )
    }
    _stateFlow.value = state
  }

  fun updateAgentOptionsOnLaunch(
    agentId: String,
    initialMessageRequest: AgentPromptInitialMessageRequest?,
  ) {
    val currentOptions = state.agentOptionsByAgentId.withoutGlobalPromptOptionIds()
    // Other agents' entries are carried over, and a non-null request overwrites this agent's set;
    // with a null request the existing map is only re-filtered and written back.
    val updatedOptions = buildMap {
      putAll(currentOptions)
      if (initialMessageRequest != null) {
        put(agentId, initialMessageRequest.agentOptionIds.withoutGlobalPromptOptionIds())
      }
    }
    setAgentOptions(updatedOptions)
  }

  override fun loadState(state: LastUsedState) {
    // Entries whose persisted agent id no longer resolves are dropped.
    val normalizedState = state.copy(
      agentOptionsByAgentId = state.agentOptionsByAgentId.withoutGlobalPromptOptionIds(),
      lastUsedSessionParametersByAgentId = state.lastUsedSessionParametersByAgentId
        .filterKeys { AgentId.fromOrNull(it) != null }
        .mapValues { (_, sessionParameters) ->
          sessionParameters.copy(autoLaunch = false)
        },
    )
    // Normalizing before super.loadState keeps the stored state and the flow value identical.
    super.loadState(normalizedState)
    _stateFlow.value = normalizedState
  }

  @Serializable
  data class LastUsedState(
    @JvmField val agentOptionsByAgentId: Map<String, Set<String>> = emptyMap(),
    @JvmField val lastUsedSessionParametersByAgentId: Map<String, AgentSessionParameters> = emptyMap(),
  ) {
    /**
     * Parses each string key into an AgentId and skips keys that fail, so the result can hold
     * fewer entries than the raw map.
     */
    fun lastUsedSessionParametersByAgentId(): Map<AgentId, AgentSessionParameters> =
      lastUsedSessionParametersByAgentId
        .mapNotNull { (persistedAgentId, sessionParameters) ->
          AgentId.fromOrNull(persistedAgentId)?.let { agentId ->
            agentId to sessionParameters
          }
        }
        .toMap()
  }

}
