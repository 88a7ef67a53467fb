/*
 * Builds the preferences state for a session that is already running. create wraps the thread's
 * metadata flow in a live source. It hands that source and the seed preferences to the view-model
 * factory. When the context key names an agent, it also launches a collector in the given scope
 * that merges each user pick into that agent's last-used session parameters. That collector runs
 * as long as the scope passed to create, so cancelling the scope stops the recording.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.launch.AgentSessionLastUsedStateService
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesChildCreationResult
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesChildFactory
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesResolvedContext
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModelFactory
import com.intellij.air.frontend.session.preferences.LiveThreadPreferencesSource
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.prompt.AgentSessionParameters
import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.withSessionPreferences
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class ActiveSessionPreferencesChildFactory(
  private val ref: ThreadGuiRef,
  private val metadataState: StateFlow<ThreadGuiSessionMetadata>,
  private val threadGuiApi: ThreadGuiApi?,
  private val seed: AgentSessionPreferences,
  private val viewModelFactory: AirSessionPreferencesViewModelFactory,
  private val lastUsedState: AgentSessionLastUsedStateService,
) : AirSessionPreferencesChildFactory {
  override suspend fun create(
    scope: CoroutineScope,
    context: AirSessionPreferencesResolvedContext,
  ): AirSessionPreferencesChildCreationResult {
    // The API is resolved lazily on each use: the injected instance when present, otherwise the
    // global one from ThreadGuiApi.getInstance().
    val source = LiveThreadPreferencesSource(
      ref = ref,
      metadataState = metadataState,
      apiProvider = { threadGuiApi ?: ThreadGuiApi.getInstance() },
    )
    val state = viewModelFactory.create(
      scope = scope,
      source = source,
      seed = seed,
      key = context.key,
      sourceKind = AirSessionPreferencesSeedKind.LiveSession,
    )
    // Without an agent id there is no entry to record picks under, so nothing is persisted, but
    // the state is still returned as Ready.
    context.key.agentId?.let { agentId ->
      scope.launch {
        state.userPicks.collect { preferences ->
          val current = lastUsedState.lastUsedSessionParameters(agentId) ?: AgentSessionParameters()
          lastUsedState.recordLastUsedSessionParameters(agentId, current.withSessionPreferences(preferences))
        }
      }
    }
    return AirSessionPreferencesChildCreationResult.Ready(state)
  }
}
