/*
 * Tracks one elicitation request with two deferreds and a state flag guarded by the instance lock.
 * tryBeginResolution lets only one caller win the right to resolve. resolve and fail change state
 * only from the states they accept, and otherwise do nothing.
 */
package com.intellij.air.acp

import com.intellij.air.acp.elicitation.AcpElicitationRequest
import com.intellij.air.acp.elicitation.AcpElicitationResult
import kotlinx.coroutines.CompletableDeferred

/**
 * An elicitation request waiting for its response.
 *
 * State moves Open -> Resolving -> Resolved; an Open or Resolving request may become Failed.
 */
internal class PendingElicitationRequest(
  override val requestId: String,
  override val request: AcpElicitationRequest,
  override val subagentSessionId: String?,
) : AcpElicitationInteractionData {
  val requested: CompletableDeferred<Unit> = CompletableDeferred()
  val response: CompletableDeferred<AcpElicitationResult> = CompletableDeferred()
  private var state: PendingInteractionState = PendingInteractionState.Open

  /**
   * Returns true at most once per instance. Later calls, or calls after fail, find a non-Open
   * state and get false.
   */
  fun tryBeginResolution(): Boolean {
    synchronized(this) {
      if (state != PendingInteractionState.Open) {
        return false
      }
      state = PendingInteractionState.Resolving
      return true
    }
  }

  fun resolve() {
    synchronized(this) {
      if (state == PendingInteractionState.Resolving) {
        state = PendingInteractionState.Resolved
      }
    }
  }

  /**
   * Failed is never left, and a Resolved request ignores fail.
   */
  fun fail() {
    synchronized(this) {
      if (state == PendingInteractionState.Open || state == PendingInteractionState.Resolving) {
        state = PendingInteractionState.Failed
      }
    }
  }
}
