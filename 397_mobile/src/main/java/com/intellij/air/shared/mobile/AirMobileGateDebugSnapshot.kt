package com.intellij.air.shared.mobile

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Gate Debug payload: a point-in-time view of the gate's live state — who is connected and what is queued.
 * Sealed so "no gate running" stays an explicit, explainable state rather than an empty page.
 */
@ApiStatus.Internal
@Serializable
sealed interface AirMobileGateDebugSnapshot {
  /**
   * The gate is running.
   *
   * @property pendingRaises raises the gate still has pending.
   * @property servedSessions the push sessions served for this snapshot; read them together with [lastWakeAt].
   * @property kinds the gate's kind vocabulary.
   * @property deviceIds the gate's device ids.
   */
  @Serializable
  data class Running(
    val ide: AirMobileGateDebugIde,
    val sessions: List<AirMobileGateDebugSession>,
    val queue: List<AirMobileGateDebugFrame>,
    val pendingRaises: List<AirMobileGateDebugPendingRaise>,
    val lastWakeAt: String?,
    val servedSessions: List<AirMobilePushDebugSession>,
    val kinds: List<String>,
    val deviceIds: List<String>,
  ) : AirMobileGateDebugSnapshot

  /** Not serving; [problem] explains why. */
  @Serializable
  data class Down(val problem: String) : AirMobileGateDebugSnapshot
}
