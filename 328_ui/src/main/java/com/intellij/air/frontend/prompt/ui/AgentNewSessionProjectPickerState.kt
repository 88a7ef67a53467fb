/*
 * Holds the new-session project picker's state as a StateFlow that starts at Loading. The load
 * method feeds candidate snapshots into it, while selectProject and cancel move it to an end
 * state. Once the current state reports isFinished, every update keeps it, so later snapshots,
 * failures or choices are ignored.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class AgentNewSessionProjectPickerState {
  private val state = MutableStateFlow<AgentNewSessionProjectPickerViewState>(AgentNewSessionProjectPickerViewState.Loading)
  val viewState: StateFlow<AgentNewSessionProjectPickerViewState> = state.asStateFlow()

  suspend fun load(project: Project, client: AgentPromptProjectRoutingClient) {
    try {
      // Each snapshot replaces the whole candidate list. The collect call suspends until the
      // routing flow completes or throws.
      client.projectRoutingSnapshots(project).collect { snapshot ->
        state.update { current ->
          if (current.isFinished) current else AgentNewSessionProjectPickerViewState.Candidates(snapshot.candidates.toList())
        }
      }
    }
    catch (e: Exception) {
      // Control-flow exceptions are rethrown before logging, so cancellation is not recorded as a
      // failure.
      rethrowControlFlowException(e)
      logger<AgentNewSessionProjectPickerState>().warn("Cannot load projects for New Session", e)
      state.update { current ->
        if (current.isFinished) current else AgentNewSessionProjectPickerViewState.Failed
      }
    }
  }

  fun selectProject(workspaceId: SessionWorkspaceId) {
    state.update { current ->
      if (current.isFinished) return@update current
      // A choice succeeds only while candidates are shown and the id matches an available
      // candidate. Choosing during Loading, or choosing an unavailable workspace, yields
      // Cancelled.
      val candidate = (current as? AgentNewSessionProjectPickerViewState.Candidates)
        ?.candidates
        ?.find { candidate -> candidate.workspaceId == workspaceId && candidate.available }
      if (candidate == null) {
        AgentNewSessionProjectPickerViewState.Cancelled
      }
      else {
        AgentNewSessionProjectPickerViewState.Confirmed(candidate)
      }
    }
  }

  fun cancel() {
    state.update { current ->
      if (current.isFinished) current else AgentNewSessionProjectPickerViewState.Cancelled
    }
  }
}
