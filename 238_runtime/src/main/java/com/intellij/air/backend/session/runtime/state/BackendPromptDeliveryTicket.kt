/*
 * Holds one prompt delivery's identity, target thread, message and progress as an immutable
 * record, so status, attempt and failureMessage change only through copies. toFailureState builds
 * the shared failure view and relies on hasAutomaticAttemptsLeft, which in turn relies on
 * isRetryable.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryFailure
import com.intellij.air.shared.session.AgentThreadViewPromptDeliveryStatus

internal data class BackendPromptDeliveryTicket(
  @JvmField val deliveryId: String,
  @JvmField val promptToken: String? = null,
  @JvmField val runtimeGeneration: Long,
  @JvmField val providerId: String,
  @JvmField val threadId: String,
  @JvmField val message: String,
  @JvmField val mode: AgentInitialMessageMode,
  @JvmField val status: AgentThreadViewPromptDeliveryStatus = AgentThreadViewPromptDeliveryStatus.PENDING,
  @JvmField val failureMessage: String? = null,
  @JvmField val attempt: Int = 0,
) {
  val isRetryable: Boolean
    get() = providerId.isNotEmpty()

  // Failed deliveries are retried automatically up to three attempts.
  fun hasAutomaticAttemptsLeft(): Boolean {
    // True only when the status is FAILED, providerId is non-empty and attempt is below 3; for
    // example, attempt 2 gives true and attempt 3 gives false.
    return status == AgentThreadViewPromptDeliveryStatus.FAILED &&
      isRetryable &&
      attempt < 3
  }

  fun toFailureState(): AgentThreadViewPromptDeliveryFailure? {
    // Tickets that have not failed give null, so callers get no failure state.
    if (status != AgentThreadViewPromptDeliveryStatus.FAILED) {
      return null
    }

    return AgentThreadViewPromptDeliveryFailure(
      failureMessage.orEmpty(),
      attempt,
      hasAutomaticAttemptsLeft(),
    )
  }
}
