/*
 * Supplies the new-session picker's policy: a default pick derived from the application-wide
 * AgentSettings state, and a row transform chosen by a registry flag. The default pick tracks
 * every settings change through mapState.
 */
package com.intellij.air.frontend.launch.presets

import com.intellij.air.frontend.launch.preset.AgentSessionPickPolicy
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.defaultNewSessionPickIdValue
import com.intellij.air.settings.useLastUsedLaunchProfileForNewSessionsValue
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.RegistryManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PresetPickPolicy : AgentSessionPickPolicy {
  /**
   * While "use last used" is on, this yields null whatever default is stored; otherwise the stored
   * value goes through AgentSessionPickId.fromStoredValue.
   */
  override fun defaultPick(): StateFlow<AgentSessionPickId?> {
    val settings = service<AgentSettings>()
    return settings.stateFlow.mapState { settingsState ->
      when {
        // With "use last used" on, no default pick is forced.
        useLastUsedLaunchProfileForNewSessionsValue(settingsState) -> null
        else -> AgentSessionPickId.fromStoredValue(defaultNewSessionPickIdValue(settingsState))
      }
    }
  }

  /**
   * The registry flag is read once per call, so a later toggle only affects flows from later
   * calls.
   */
  override fun rowTransform(): StateFlow<(List<AgentSessionPickRow>) -> List<AgentSessionPickRow>> =
    MutableStateFlow(
      if (RegistryManager.getInstance().`is`("air.presets.hide.agents.in.new.session.list")) hideAgentsRowTransform
      else AgentSessionPickPolicy.IDENTITY_ROW_TRANSFORM.value
    )
}
