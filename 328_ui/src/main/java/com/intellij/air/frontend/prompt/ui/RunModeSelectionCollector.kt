/*
 * Applies each run-mode selection, reports the outcome to the run-mode state, then records the
 * mode and refreshes only on success.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

internal class RunModeSelectionCollector(
  private val controller: AgentPromptLaunchSettingsController,
) : FlowCollector<AgentPromptRunModeState.Selection> {
  override suspend fun emit(value: AgentPromptRunModeState.Selection) {
    // Without replaceSeed, the profile is not applied and the selection counts as applied.
    val applied = !value.replaceSeed || controller.applyPickedProfile(
      profile = value.profile,
      pickId = value.pickId,
      seedKind = value.seedKind,
    )
    controller.runModeState.complete(value, applied)
    if (applied) {
      controller.reportedRunMode = value.mode
      controller.onRunModeChanged(value.mode)
      controller.refreshPresentation()
    }
    else {
      LOG.warn("The composer could not apply run mode ${value.mode} on ${value.profile.launchTargetId}")
    }
  }
}
