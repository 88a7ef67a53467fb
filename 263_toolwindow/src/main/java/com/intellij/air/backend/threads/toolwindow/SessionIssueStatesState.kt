package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.session.toolwindow.SessionIssueState
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the issue states known for the project.
 */
internal class SessionIssueStatesState {

  /**
   * The CLI is assumed available until a run proves otherwise.
   */
  private val mutableStates: MutableStateFlow<SessionIssueStates> = MutableStateFlow(SessionIssueStates(true))

  val states: StateFlow<SessionIssueStates> =
    mutableStates.asStateFlow()

  /**
   * Re-inserting a fetched key leaves it last, so the trimmed front is the state fetched longest ago.
   */
  fun recordFetched(fetched: Map<String, SessionIssueState>) {
    mutableStates.update { previous ->
      val states = LinkedHashMap(previous.states)
      for ((resource, state) in fetched) {
        states.remove(resource)
        states[resource] = state
      }
      // Trims from the front, e.g. 1000 kept plus 3 new keys drops the 3 oldest.
      while (states.size > MAX_STATES) {
        states.remove(states.keys.first())
      }
      // A successful fetch restores [cliAvailable] after an earlier failure.
      previous.copy(cliAvailable = true, states = states)
    }
  }

  fun recordCliUnavailable() {
    // Known states are kept; only the flag changes.
    mutableStates.update { previous -> previous.copy(cliAvailable = false) }
  }

  companion object {

    /**
     * The most states kept; the oldest beyond it are dropped.
     */
    const val MAX_STATES: Int = 1000
  }
}
