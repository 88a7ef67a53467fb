/*
 * Exposes three app-level state flows: the current connection status, diagnostics changed through
 * transform functions, and a counter that is bumped to ask observers to reconnect. Callers reach
 * the single service through instance.
 */
package com.intellij.air.shared.mobile

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus

/**
 * The connection lifecycle state. Each non-[transient][AirMobileConnectionStatusKind.isTransient] status is reported to
 * [AirMobileRemoteControlFus], unless its kind and telemetry reason equal the last reported ones.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
class AirMobileConnectionStatusState {
  /**
   * The initial status matches the initial lastReportedStatus, so publishing REACHABILITY_DISABLED
   * first is not logged.
   */
  private val mutableStatus =
    MutableStateFlow<AirMobileConnectionStatus>(AirMobileConnectionStatus.NotStartable(AirMobileNotStartableReason.REACHABILITY_DISABLED))
  val status: StateFlow<AirMobileConnectionStatus> = mutableStatus.asStateFlow()

  private val mutableDiagnostics = MutableStateFlow(AirMobileConnectionDiagnostics())
  val diagnostics: StateFlow<AirMobileConnectionDiagnostics> = mutableDiagnostics.asStateFlow()

  private val mutableReconnectRequests = MutableStateFlow(0)
  val reconnectRequests: StateFlow<Int> = mutableReconnectRequests.asStateFlow()

  private val publishLock = Any()
  private var lastReportedStatus: Pair<AirMobileConnectionStatusKind, AirMobileNotStartableReason?> =
    AirMobileConnectionStatusKind.NOT_STARTABLE to AirMobileNotStartableReason.REACHABILITY_DISABLED

  fun publish(status: AirMobileConnectionStatus) {
    synchronized(publishLock) {
      mutableStatus.value = status
      val kind = status.kind
      // The flow is already set, so observers still see Connecting and Reconnecting even though
      // telemetry skips them. Because lastReportedStatus stays unchanged, the sequence Registered,
      // Reconnecting, Registered is logged only once.
      if (kind.isTransient) return
      val key = kind to status.telemetryReason
      if (key == lastReportedStatus) return
      lastReportedStatus = key
      AirMobileRemoteControlFus.logConnectionStatus(kind, status.telemetryReason)
    }
  }

  fun updateDiagnostics(transform: (AirMobileConnectionDiagnostics) -> AirMobileConnectionDiagnostics) {
    mutableDiagnostics.update(transform)
  }

  fun requestReconnect() {
    // Incrementing gives each request a new value. A StateFlow ignores assignments equal to its
    // current value, so a fixed flag would not emit again.
    mutableReconnectRequests.update { it + 1 }
  }

  companion object {
    val instance: AirMobileConnectionStatusState get() = service()
  }
}
