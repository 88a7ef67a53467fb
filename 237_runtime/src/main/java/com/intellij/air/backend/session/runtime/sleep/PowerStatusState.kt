package com.intellij.air.backend.session.runtime.sleep

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.io.PowerStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

private val LOG = logger<PowerStatusState>()

/**
 * Watches the power source of this computer as a live [powerStatus] value.
 *
 * The power status is read once when a subscription starts and once more on every change of the power
 * source, never on a schedule. The value is kept up to date only while somebody is subscribed.
 *
 * A reading that cannot be obtained is reported as [PowerStatus.UNKNOWN]. The failure is logged once.
 * A power source that cannot be followed at all keeps the last reading.
 *
 * The [onExternalPower] flow is the [powerStatus] projected down to whether the computer is on AC power.
 *
 * @param scope the scope the shared [powerStatus] lives in.
 * @param reader produces the current power status of this computer.
 * @param notifications delivers changes of the power source of this computer.
 */
@Service(Service.Level.APP)
internal class PowerStatusState(scope: CoroutineScope, private val reader: PowerStatusReader, private val notifications: PowerSourceNotifications) {
  /**
   * The power source of this computer, refreshed on every power source change.
   *
   * A subscriber gets the latest value immediately and one fresh reading per power source change. The
   * sharing stops as soon as the last subscriber is gone, which also releases the registration for changes.
   */
  val powerStatus: Flow<PowerStatus> = readOnEachChange().shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

  /**
   * Whether this computer is on external power right now.
   *
   * A power status that is not [PowerStatus.AC], including [PowerStatus.UNKNOWN], counts as not on external
   * power.
   */
  val onExternalPower: Flow<Boolean> = powerStatus.map { it == PowerStatus.AC }

  /** Whether a power source that cannot be read has been reported, so that it is reported only once. */
  private var unknownReported: Boolean = false

  /** Whether a power source that cannot be followed any more has been reported, so that it is reported only once. */
  private var subscriptionFailureReported: Boolean = false

  /**
   * Reads the [powerStatus] once at the start and on every power source change.
   *
   * When the changes cannot be followed any more, the failure is reported and the status is read one last time.
   */
  private fun readOnEachChange(): Flow<PowerStatus> =
    subscribe().catch { failure ->
      rethrowControlFlowException(failure)

      // Control flow exceptions, such as cancellation, are rethrown above, so only real failures
      // are logged here.
      reportSubscriptionFailureOnce(failure)

      // One last tick, turned into a reading by the map below; the flow then completes and the
      // shared value stays at that reading.
      emit(Unit)
    }.map {
      readOrUnknown()
    }

  /**
   * Emits once right away and once per change of the power source.
   *
   * The listener is registered on a conflated [Channel], and the registration is released in the same
   * coroutine that collects the changes, when the collection ends or fails.
   */
  private fun subscribe(): Flow<Unit> =
    flow {
      // Conflated so that changes arriving while a read is running collapse into one pending
      // element, giving one more read rather than one per change.
      val changes = Channel<Unit>(Channel.CONFLATED)
      val registration = notifications.register(changes)
      try {
        // The first reading comes after registering, so a change that lands right after it still
        // triggers another read.
        emit(Unit)

        for (change in changes) {
          emit(change)
        }
      }
      finally {
        // Runs also on cancellation, which is how the registration is released once sharing stops
        // with the last subscriber.
        registration.close()
      }
    }

  /**
   * The power status of this computer, or [PowerStatus.UNKNOWN] when it cannot be obtained.
   */
  private fun readOrUnknown(): PowerStatus {
    val status = try {
      reader.read()
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)

      reportUnknownOnce(t)

      return PowerStatus.UNKNOWN
    }
    // A reader may return UNKNOWN without throwing; both cases share the one-time warning.
    if (status == PowerStatus.UNKNOWN) {
      reportUnknownOnce(null)
    }
    return status
  }

  /**
   * Reports a power source that cannot be read, once, as a warning. The status is then treated as
   * [PowerStatus.UNKNOWN].
   */
  private fun reportUnknownOnce(failure: Throwable?) {
    if (unknownReported) return
    unknownReported = true

    LOG.warn("The power status of this computer is unknown, so Air treats it as not on external power", failure)
  }

  /**
   * Reports, once and as a warning, that the power source of this computer cannot be followed, so the
   * [powerStatus] stays as last read.
   */
  private fun reportSubscriptionFailureOnce(failure: Throwable?) {
    if (subscriptionFailureReported) return
    subscriptionFailureReported = true

    LOG.warn("Air cannot follow the power source of this computer, so the power status stays as last read", failure)
  }

  // Called by the platform when it creates the service, so it has no visible callers.
  @Suppress("unused")
  constructor(scope: CoroutineScope) : this(scope, PlatformPowerStatusReader, platformPowerSourceNotifications())
}
