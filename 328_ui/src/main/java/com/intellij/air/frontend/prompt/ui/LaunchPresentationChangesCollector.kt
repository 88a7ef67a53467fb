package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.flow.FlowCollector

// the emitted value is irrelevant: each merged source only forces a re-read of the launch presentation
internal class LaunchPresentationChangesCollector(private val collector: FlowCollector<AgentPromptLaunchPresentation>,
                                                 private val controller: AgentPromptLaunchSettingsController) : FlowCollector<Any?>
{
  override suspend fun emit(value: Any?)
  {
    // Computed at each signal, with no deduplication here, so identical presentations can be
    // emitted repeatedly.
    collector.emit(controller.launchPresentation())
  }
}
