/*
 * Builds the selected AI source stream by merging five settings flows, mapping every change to an
 * agent id through the controller, then resolving that id to a source.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

// Re-resolves the selected AI source whenever any of the launch settings sources changes.
internal suspend fun FlowCollector<AirAiSource>.collectSelectedAiSource(
  controller: AgentPromptLaunchSettingsController,
) {
  // Typed Any? so that flows with different element types can be merged into one change stream.
  val flows = arrayOf<Flow<Any?>>(
    controller.agentSelector.launchDraftState.state,
    controller.agentSelector.selectionState.snapshot,
    controller.preferencesStore.observeAgentOptions(),
    controller.invocationData.project.service<AgentSessionPickerStateService>().state,
    ApplicationManager.getApplication().serviceAsync<AgentIdSettingsService>().stateFlow,
  )
  val settingsSourceFlow = SelectedAiSourceMapFlow(merge(*flows), controller)
  // Repeated agent ids are skipped, so settings changes that keep the same agent do not restart
  // the resolution.
  val distinctSettingsSourceFlow = settingsSourceFlow.distinctUntilChanged()
  // transformLatest cancels an unfinished resolution when a newer agent id arrives, so results for
  // a superseded id are dropped.
  val distinctSourceFlow = distinctSettingsSourceFlow.transformLatest(SelectedAiSourceTransform(controller))
  // Different agent ids may resolve to an equal source; this keeps such repeats from reaching the
  // caller.
  val flowToCollect = distinctSourceFlow.distinctUntilChanged()
  emitAll(flowToCollect)
}
