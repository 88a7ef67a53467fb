package com.intellij.air.frontend.session.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Re-emits the provider support of [state]: the mapped configurable providers
 * of a deferred or ready session, otherwise a fixed value.
 */
private suspend fun FlowCollector<AirLlmProviderSupport>.transformProviderSupport(state: AirSessionPreferencesState) {
  // Deferred reads the cached view model, Ready its own. States matched by no branch report
  // Unknown.
  val upstream: Flow<AirLlmProviderSupport> = when (state) {
    is AirSessionPreferencesState.Deferred -> DeferredProviderSupportFlow(state.cached.viewModel.configurableProvidersState)
    is AirSessionPreferencesState.Ready -> ReadyProviderSupportFlow(state.viewModel.configurableProvidersState)
    is AirSessionPreferencesState.NoOptions -> flowOf(AirLlmProviderSupport.NoOptions)
    else -> flowOf(AirLlmProviderSupport.Unknown)
  }

  // emitAll returns only once upstream completes, so this suspends while providers stay observed.
  emitAll(upstream)
}
