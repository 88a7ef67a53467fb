/*
 * Models the foreground prompt activity of one ACP session as a closed set of states, each
 * exposing the turn it holds; Idle, WaitingForAuthentication and StoppingCleanup hold none.
 */
package com.intellij.air.acp

import kotlinx.coroutines.Job

/**
 * Foreground prompt activity for one ACP session.
 */
internal sealed interface AcpPromptActivityState {
  val turn: AcpForegroundTurn?

  data object Idle : AcpPromptActivityState {
    override val turn: AcpForegroundTurn? = null
  }

  data class AwaitingDispatch(override val turn: AcpForegroundTurn) : AcpPromptActivityState
  data class Running(override val turn: AcpForegroundTurn) : AcpPromptActivityState
  data class WaitingForAuthentication(@JvmField val prompt: PendingAuthPrompt) : AcpPromptActivityState {
    override val turn: AcpForegroundTurn? = null
  }

  /**
   * Reads turn, cancel job and deadline through stop.operation on each access, so they always
   * match the wrapped stop state.
   */
  data class Stopping(val stop: AcpPromptStopState) : AcpPromptActivityState {
    override val turn: AcpForegroundTurn
      get() = stop.operation.turn
    val cancelJob: Job
      get() = stop.operation.cancelJob
    val deadline: AcpStopDeadlineState
      get() = stop.operation.deadline
  }

  data class StoppingCleanup(val cleanup: AcpPromptStopState.InProgress) : AcpPromptActivityState {
    override val turn: AcpForegroundTurn? = null
  }
}
