/*
 * Builds a project-level flow of agent-session picker state. Rows from each pick source are
 * concatenated, reshaped by the row transforms of the pick policies, and joined with the current
 * new-session selection and a stored default folded from the policies. If there are no sources,
 * the state stays at the empty value. The init block turns each later state change into an
 * activity tick.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.air.frontend.launch.preset.agentSessionPickPolicies
import com.intellij.air.frontend.launch.preset.agentSessionPickSources
import com.intellij.air.frontend.launch.preset.foldedDefaultPick
import com.intellij.air.frontend.launch.preset.shapedPickRows
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
internal class AgentSessionPickerStateService(project: Project, scope: CoroutineScope) {
  /**
   * `stateIn` with `Eagerly` starts collecting in the service scope at construction, so
   * `state.value` follows the sources even when nothing subscribes. Until every input has emitted
   * once, the value stays `EMPTY`.
   */
  val state: StateFlow<AgentSessionPickerState> =
    agentSessionPickSources().map { it.rows(project) } .takeUnless { it.isEmpty() }?.let { sourceRowFlows ->
      // Throws a RuntimeException naming the service if it is missing.
      val pickStateService: AgentSessionPickStateService = service<AgentSessionPickStateService>()
      val policies = agentSessionPickPolicies()
      val storedDefaultFlows = policies.map { it.defaultPick() }
      // Combining an empty list of flows never emits, which would stall the outer combine.
      // `flowOf(null)` stands in so there is still a value, here meaning no stored default.
      val storedDefaultFlow = if (storedDefaultFlows.isEmpty()) flowOf(null) else
        combine(storedDefaultFlows) { foldedDefaultPick(it.toList())?.let(::AgentSessionPickId) }
      val rowTransformFlows = policies.map { it.rowTransform() }
      // Same fallback as above: with no policies, rows pass through with an empty transform list.
      val rowTransformsFlow = if (rowTransformFlows.isEmpty()) flowOf(emptyList()) else
        combine(rowTransformFlows) { it.toList() }

      // Source row lists are flattened in source order. For example, sources giving [a, b] and [c]
      // yield [a, b, c].
      val combinedRowsFlow = combine(sourceRowFlows) { it.flatMap(List<AgentSessionPickRow>::asIterable) }

      combine(
        combinedRowsFlow, storedDefaultFlow, rowTransformsFlow, pickStateService.stateFlow,
      ) { rows, storedDefaultPickId, rowTransforms, pickState ->
        agentSessionPickerState(
          rows = shapedPickRows(rows, rowTransforms),
          selectedPickId = pickState.newSessionPickId,
          storedDefaultPickId = storedDefaultPickId?.value,
        )
      }.stateIn(scope + Dispatchers.Unconfined, SharingStarted.Eagerly, AgentSessionPickerState.EMPTY)
    } ?: MutableStateFlow(AgentSessionPickerState.EMPTY)

  init {
    // Refresh the shown actions on every state change after the initial value.
    scope.launch(Dispatchers.Unconfined) {
      // `StateFlow` skips values equal to the current one, so this counts only real changes.
      state.drop(1).collect { ActivityTracker.getInstance().inc() }
    }
  }
}
