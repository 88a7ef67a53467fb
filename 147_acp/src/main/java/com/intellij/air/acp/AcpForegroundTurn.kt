/*
 * Holds one foreground turn's token, prompt operation, protocol session, running job, optional
 * delivery receipt and cancellation ledger. It also holds the turn's transport phase and steering
 * state, which start as REGISTERED and Idle.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import kotlin.jvm.JvmField
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

/**
 * The one in-flight execution lane for a logical ACP turn.
 */
internal data class AcpForegroundTurn(
  val token: TurnToken,
  val promptOperationId: OperationId,
  @JvmField val session: AcpProtocolSession,
  @JvmField val job: Job,
  @JvmField val deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>?,
  @JvmField val cancellationLedger: AcpTurnCancellationLedger,
  @JvmField val logicalTurnId: String? = null,
  val transportPhase: AcpPromptTransportPhase = AcpPromptTransportPhase.REGISTERED,
  val steering: AcpSteeringActivityState = AcpSteeringActivityState.Idle,
) {
  /**
   * The turn id is read from the token rather than stored separately.
   */
  val id
    get() = token.turnId
}
