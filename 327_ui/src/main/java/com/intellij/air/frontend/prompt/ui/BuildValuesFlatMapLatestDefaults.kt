/*
 * Forwards every value of the tracker's defaultValuesOf flow, built from the defaults service for
 * the given project, into the collector.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerValues
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private class BuildValuesFlatMapLatestDefaults(
  private val tracker: AgentNewSessionComposerTrackerImpl,
  private val defaults: AgentNewSessionComposerDefaultsService,
) {
  suspend operator fun invoke(collector: FlowCollector<AgentNewSessionComposerValues?>, project: Project) {
    // emitAll suspends until that flow completes or the caller is cancelled.
    collector.emitAll(tracker.defaultValuesOf(defaults, project))
  }
}
