/*
 * Lists how a foreground execution ends: it becomes idle, signs out, or needs authentication with
 * or without a resumable prompt.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.shared.session.events.SessionEventType

import kotlin.jvm.JvmField

import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonObject

internal sealed interface AcpForegroundExecutionOutcome {
  data object BecameIdle : AcpForegroundExecutionOutcome
  data object SignedOut : AcpForegroundExecutionOutcome
  class AuthenticationRequired(@JvmField val prompt: PendingAuthPrompt.ResumePrompt) : AcpForegroundExecutionOutcome
  /**
   * Carries the failure payload and its event type instead of a resumable prompt; the delivery
   * receipt may be null.
   */
  class AuthenticationRequiredWithoutReplay(
    @JvmField val payload: JsonObject,
    @JvmField val failureType: SessionEventType,
    @JvmField val deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>?,
  ) : AcpForegroundExecutionOutcome
}
