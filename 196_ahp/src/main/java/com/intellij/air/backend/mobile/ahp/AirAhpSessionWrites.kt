package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionElicitationResponse
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.SessionPromptPreferenceUpdate

import org.jetbrains.annotations.ApiStatus

/**
 * Write-side session operations, all keyed by SessionRef. hasActiveTurn is the only member that
 * does not suspend, so it can be called outside a coroutine.
 */
@ApiStatus.Internal
interface AirAhpSessionWrites {

  /**
   * Submits one prompt turn to [ref] and returns the admission outcome.
   */
  suspend fun sendPrompt(
    ref: SessionRef,
    request: SessionPromptRequest,
  ): SessionPromptAdmissionResult

  /**
   * Like the other writes here, the Boolean result is the only outcome reported to the caller.
   */
  suspend fun cancelPrompt(ref: SessionRef): Boolean

  /**
   * True when [ref] has a turn currently in flight.
   */
  fun hasActiveTurn(ref: SessionRef): Boolean

  suspend fun respondApproval(ref: SessionRef, requestId: String, optionId: String): Boolean

  /**
   * Responds to a pending agent elicitation identified by [requestId].
   */
  suspend fun respondElicitation(
    ref: SessionRef,
    requestId: String,
    response: SessionElicitationResponse,
  ): Boolean

  /**
   * Archives [ref].
   */
  suspend fun archive(ref: SessionRef): Boolean

  /**
   * Pushes a per-session preference change to the backend.
   */
  suspend fun setPreference(ref: SessionRef, update: SessionPromptPreferenceUpdate): Boolean
}
