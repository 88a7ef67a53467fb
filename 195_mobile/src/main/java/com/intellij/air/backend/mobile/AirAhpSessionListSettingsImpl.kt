package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpSessionList
import com.intellij.air.backend.mobile.ahp.AirAhpSessionListChoice
import com.intellij.air.backend.mobile.ahp.AirAhpSessionListSettings
import com.intellij.air.backend.settings.api.AgentSessionAnalysesState
import com.intellij.air.backend.settings.api.AgentSessionPlacementState
import com.intellij.air.shared.core.combineState
import kotlinx.coroutines.flow.StateFlow

/**
 * Backs [com.intellij.air.backend.mobile.ahp.AirAhpSessionListSettings] with [AgentSessionPlacementState]
 * (the session list) and [AgentSessionAnalysesState] (the changed-files and cost toggles), and presents them as
 * one [AirAhpSessionList].
 *
 * Apply hands each [AirAhpSessionListChoice] to the owner it touches: the collected options replace the session
 * list only when there is at least one, and each toggle sets only its own flag.
 */
class AirAhpSessionListSettingsImpl(private val placement: AgentSessionPlacementState,
                                    private val analyses: AgentSessionAnalysesState) : AirAhpSessionListSettings {
  /**
   * The result is recomputed whenever either owner's settings change, so the one list always
   * reflects both.
   */
  override val state: StateFlow<AirAhpSessionList> =
    combineState(placement.settings, analyses.settings) { placed, analysed ->
      AirAhpSessionList(placed.sessionList, analysed.changedFilesEnabled, analysed.costEnabled)
    }

  override fun apply(choices: List<AirAhpSessionListChoice>) {
    val options = mutableListOf<AgentSessionOption>()
    // Toggles take effect immediately in input order, so a later ShowChanges overrides an earlier
    // one, while options are only collected.
    for (choice in choices) {
      when (choice) {
        is AirAhpSessionListChoice.Option -> options += choice.choice
        is AirAhpSessionListChoice.ShowChanges -> analyses.setChangedFilesEnabled(choice.show)
        is AirAhpSessionListChoice.ShowCost -> analyses.setCostEnabled(choice.show)
      }
    }
    // An empty option set never clears the session list, so a batch with only toggles leaves it
    // unchanged.
    if (options.isNotEmpty()) placement.setSessionList(options)
  }
}
