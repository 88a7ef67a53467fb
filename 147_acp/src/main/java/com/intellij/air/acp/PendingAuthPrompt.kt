/*
 * Models a prompt held back for authentication in one of two shapes: a new prompt, or a resume
 * that also keeps its turn id. Both shapes carry the request, an optional message id, the
 * operation context, the payload that reported the requirement and an optional deferred receipt.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonObject

/**
 * A prompt held back because authentication is required, together with the payload that asked for it.
 */
internal sealed interface PendingAuthPrompt {
  val request: SessionPromptRequest
  val messageId: String?
  val context: AcpOperationContext
  val authenticationRequiredPayload: JsonObject
  /**
   * Defaults to null in both shapes, so only callers that pass a deferred get a receipt to wait
   * on.
   */
  val deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>?

  data class StartPrompt(
    override val request: SessionPromptRequest,
    override val messageId: String?,
    override val context: AcpOperationContext,
    override val authenticationRequiredPayload: JsonObject,
    override val deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>? = null,
  ) : PendingAuthPrompt

  data class ResumePrompt(
    override val request: SessionPromptRequest,
    override val messageId: String?,
    override val context: AcpOperationContext,
    val turnId: TurnId,
    override val authenticationRequiredPayload: JsonObject,
    override val deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>? = null,
  ) : PendingAuthPrompt
}
