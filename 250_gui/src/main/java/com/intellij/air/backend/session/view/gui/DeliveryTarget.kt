/*
 * Abstracts where follow-ups go: a steering check, mid-turn injection gated by an authorization
 * callback, and ordinary prompt sending.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionFollowUpOutcome
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptRequest

interface DeliveryTarget {
  fun canSteer(): Boolean
  suspend fun injectFollowUp(request: SessionPromptRequest, authorizeDispatch: suspend () -> Boolean): SessionFollowUpOutcome
  suspend fun sendPrompt(request: SessionPromptRequest): SessionPromptAdmissionResult
}
