package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.llm.AirAgentAuthIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Re-emits the agent auth-identity state of a ready [state]; any other
 * state reports `null`.
 */
private suspend fun FlowCollector<AirAgentAuthIdentity?>.transformAgentAuthIdentity(state: AirSessionPreferencesState) {
  // Only a Ready state has a view model here; any other state emits a single null and completes.
  val upstream = when (state) {
    is AirSessionPreferencesState.Ready -> state.viewModel.agentAuthIdentityState
    else -> flowOf(null)
  }

  emitAll(upstream)
}
