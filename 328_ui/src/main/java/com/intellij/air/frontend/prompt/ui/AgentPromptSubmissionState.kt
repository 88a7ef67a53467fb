/*
 * Holds the live submission snapshot and a separate submit-enabled flag as read-only state flows,
 * changed only through these methods. submit stores a request unless a launch is in progress or
 * the state is detached. complete attaches a result only to that same request. detach stops
 * readiness waiting and blocks any later submit.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.prompt.AgentPromptLaunchResult

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class AgentPromptSubmissionState(val destination: AgentSessionViewDestination = AgentSessionViewDestination.Default) {
  private val mutableSnapshot = MutableStateFlow(AgentPromptSubmissionSnapshot())
  val snapshot: StateFlow<AgentPromptSubmissionSnapshot> = mutableSnapshot.asStateFlow()
  private val mutableCanSubmit = MutableStateFlow(false)
  val canSubmit: StateFlow<Boolean> = mutableCanSubmit.asStateFlow()

  fun setCanSubmit(value: Boolean) {
    mutableCanSubmit.value = value
  }

  fun setWaitingForReadiness(value: Boolean) {
    mutableSnapshot.update { snapshot -> snapshot.copy(waitingForReadiness = value) }
  }

  fun setClearDraftOnClose(value: Boolean) {
    mutableSnapshot.update { snapshot -> snapshot.copy(clearDraftOnClose = value) }
  }

  fun submit(request: AgentPromptSubmittedRequest) {
    mutableSnapshot.update { snapshot ->
      if (snapshot.launchInProgress || snapshot.detached) {
        snapshot
      }
      else {
        snapshot.copy(request = request, result = null, clearDraftOnClose = true)
      }
    }
  }

  fun complete(request: AgentPromptSubmittedRequest, result: AgentPromptLaunchResult) {
    mutableSnapshot.update { snapshot ->
      if (snapshot.request !== request) {
        snapshot
      }
      else {
        // The draft is kept on close when result.launched is false.
        snapshot.copy(result = result, clearDraftOnClose = result.launched)
      }
    }
  }

  fun detach() {
    mutableSnapshot.update { snapshot ->
      snapshot.copy(waitingForReadiness = false, detached = true)
    }
  }
}
