/*
 * Derives three Boolean StateFlows from the agent settings, one per setting, each built by the
 * private helper. The helper maps the settings stream through a reader function, drops repeated
 * values and shares the result in the caller's scope.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.sessionChangedFilesEnabledValue
import com.intellij.air.settings.threadCostPresentationEnabledValue
import com.intellij.air.settings.threadOutgoingCommitsEnabledValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal fun agentThreadCostPresentationEnabledFlow(serviceScope: CoroutineScope, settings: AgentSettings): StateFlow<Boolean> {
  return agentSettingsFlow(serviceScope, settings, ::threadCostPresentationEnabledValue)
}

internal fun agentSessionChangedFilesEnabledFlow(serviceScope: CoroutineScope, settings: AgentSettings): StateFlow<Boolean> {
  return agentSettingsFlow(serviceScope, settings, ::sessionChangedFilesEnabledValue)
}

internal fun agentThreadOutgoingCommitsEnabledFlow(serviceScope: CoroutineScope, settings: AgentSettings): StateFlow<Boolean> {
  return agentSettingsFlow(serviceScope, settings, ::threadOutgoingCommitsEnabledValue)
}

private fun agentSettingsFlow(
  serviceScope: CoroutineScope,
  settings: AgentSettings,
  readSetting: (AgentSettings.SettingsState) -> Boolean,
): StateFlow<Boolean> {
  // Eagerly starts collecting at once and keeps collecting while serviceScope is active. The
  // initial value is read from settings.state, so value is set before the first emission. A change
  // to an unrelated setting maps to the same Boolean, which distinctUntilChanged then drops.
  return settings.stateFlow
    .map(readSetting)
    .distinctUntilChanged()
    .stateIn(serviceScope, SharingStarted.Eagerly, readSetting(settings.state))
}
