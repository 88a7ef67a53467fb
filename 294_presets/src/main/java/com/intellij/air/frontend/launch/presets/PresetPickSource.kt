/*
 * Builds a project's preset picker rows by pairing its live routes with the application-wide
 * preset state, recomputing whenever either flow emits.
 */
package com.intellij.air.frontend.launch.presets

import com.intellij.air.frontend.launch.AgentSessionRoutesState
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.launch.preset.AgentSessionPickSource
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PresetPickSource : AgentSessionPickSource {
  override fun rows(project: Project): Flow<List<AgentSessionPickRow>> {
    val presetState = service<AgentSessionPresetStateService>()
    val routes = project.service<AgentSessionRoutesState>()

    // combine emits nothing until both flows have produced a value.
    return combine(routes.routes, presetState.stateFlow, presetPickRowsCombiner(presetState))
  }
}
