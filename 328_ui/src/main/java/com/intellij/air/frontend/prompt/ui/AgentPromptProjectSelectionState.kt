/*
 * Keeps an agent prompt's project selection in one StateFlow, storing the user's picked workspace
 * apart from the effective selection that the state type derives. Each selection call or routing
 * snapshot updates the state in one atomic step with getAndUpdate. Each one returns the selected
 * context from before and after the change. A project announced through expectAttachedProject
 * stays pending until a snapshot lists it as available.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptProjectPathContext
import com.intellij.air.frontend.session.state.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptProjectPathCandidate
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update

internal class AgentPromptProjectSelectionState(initialWorkspaceId: SessionWorkspaceId?) {
  private val state: MutableStateFlow<AgentPromptProjectSelectorState> = MutableStateFlow(
    AgentPromptProjectSelectorState(pickedWorkspaceId = initialWorkspaceId)
  )

  val viewState: StateFlow<AgentPromptProjectSelectorState> = state.asStateFlow()

  fun selectedWorkspaceId(): SessionWorkspaceId? {
    return state.value.pickedWorkspaceId
  }

  fun selectedPath(): String? {
    return selectedWorkspaceId()?.value
  }

  fun effectiveWorkspaceId(): SessionWorkspaceId? {
    return state.value.selectedWorkspaceId
  }

  fun effectivePath(): String? {
    return effectiveWorkspaceId()?.value
  }

  fun effectiveContext(): AgentPromptProjectPathContext? {
    return state.value.selectedContext
  }

  fun selectProject(candidate: AgentPromptProjectPathCandidate): AgentPromptProjectSelectionChange {
    return selectWorkspaceId(candidate.workspaceId)
  }

  fun selectPath(path: String?): AgentPromptProjectSelectionChange {
    return selectWorkspaceId(path?.toBackendSessionWorkspaceIdOrNull())
  }

  /**
   * getAndUpdate returns the state from before the change, so previousContext is read from that
   * state and currentContext is read afterward; a null id clears the pick.
   */
  fun selectWorkspaceId(workspaceId: SessionWorkspaceId?): AgentPromptProjectSelectionChange {
    val previous = state.getAndUpdate { current ->
      current.copy(pickedWorkspaceId = workspaceId)
    }
    return AgentPromptProjectSelectionChange(
      previousContext = previous.selectedContext,
      currentContext = effectiveContext(),
    )
  }

  /**
   * Only records the id; the pick moves to it once a later applyRoutingSnapshot finds it among the
   * available candidates.
   */
  fun expectAttachedProject(path: String) {
    state.update { current ->
      current.copy(pendingAttachedWorkspaceId = path.toBackendSessionWorkspaceIdOrNull())
    }
  }

  fun applyRoutingSnapshot(snapshot: AgentPromptProjectRoutingSnapshot): AgentPromptProjectSelectionChange {
    // Only candidates flagged available count, and the picked, default and pending ids must all be
    // in this set.
    val availableWorkspaceIds = snapshot.candidates.asSequence()
      .filter { it.available }
      .map { it.workspaceId }
      .toSet()
    // Example: pending B, picked A, available {A, B} gives pick B and clears pending; available
    // {A} keeps A and leaves B pending; available {C} nulls both the pick and the default.
    val previous = state.getAndUpdate { current ->
      val arrivedAttachedWorkspaceId = current.pendingAttachedWorkspaceId
        ?.takeIf(availableWorkspaceIds::contains)
      current.copy(
        candidates = snapshot.candidates,
        pickedWorkspaceId = (arrivedAttachedWorkspaceId ?: current.pickedWorkspaceId)
          ?.takeIf(availableWorkspaceIds::contains),
        defaultWorkspaceId = snapshot.defaultWorkspaceId?.takeIf(availableWorkspaceIds::contains),
        pendingAttachedWorkspaceId = current.pendingAttachedWorkspaceId.takeIf {
          // The pending id is dropped only after it has arrived, so later snapshots can still
          // deliver it.
          arrivedAttachedWorkspaceId == null
        },
      )
    }
    return AgentPromptProjectSelectionChange(
      previousContext = previous.selectedContext,
      currentContext = effectiveContext(),
    )
  }
}
