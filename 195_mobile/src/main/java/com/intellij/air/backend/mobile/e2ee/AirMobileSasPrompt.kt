/*
 * Shows the pairing dialog and reports every outcome except approval itself: a timeout raises
 * TIMED_OUT and is rethrown, any other answer raises REFUSED, and approval is only announced when
 * reportPaired is called.
 */
package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.AirMobileConnectee
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * A [AirMobilePairingPrompt] that asks through [dialog] and reports the outcome through [notifier].
 */
class AirMobileSasPrompt(
  private val dialog: AirMobileSasDialogHost,
  private val notifier: AirMobilePairingNotifier,
) : AirMobilePairingPrompt {
  override suspend fun ask(request: AirMobilePairingRequest): AirMobilePairingAnswer {
    val answer =
      try {
        dialog.show(request)
      } catch (failure: CancellationException) {
        // Only a timeout is announced; any other cancellation propagates without a notification.
        if (failure is TimeoutCancellationException) {
          // The pairing timed out before the user answered.
          notifier.raise(request.connectee, AirMobilePairingOutcome.TIMED_OUT)
        }
        // Rethrown so the caller still sees the cancellation.
        throw failure
      }
    // Every answer other than APPROVED counts as a refusal.
    if (answer != AirMobilePairingAnswer.APPROVED) {
      notifier.raise(request.connectee, AirMobilePairingOutcome.REFUSED)
    }
    return answer
  }

  override fun reportPaired(connectee: AirMobileConnectee) {
    notifier.raise(connectee, AirMobilePairingOutcome.APPROVED)
  }
}
