/*
 * Bundles what has been gathered for archiving one thread target: the stop request, optimistic
 * archive data, optional local and agent identities, a terminal flag, and an owner reservation
 * that can be handed out once.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionOwnerReservation
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity

private class ReservedArchiveTarget(
  @JvmField val target: ArchiveThreadTarget,
  @JvmField val stopRequest: AgentSessionRuntimeStopRequest,
  @JvmField val optimisticArchive: OptimisticArchiveTarget,
  @JvmField val localIdentity: LocalSessionIdentity?,
  @JvmField val agentSessionId: AgentSessionId?,
  @JvmField val unnamedTerminalSession: Boolean,
  private var ownerReservation: AgentSessionOwnerReservation?,
) {
  /**
   * Hands the reservation over at most once: the field is cleared after reading, so every later
   * call returns null and only the first caller takes ownership.
   */
  fun takeOwnerReservation(): AgentSessionOwnerReservation? {
    val reservation = ownerReservation
    ownerReservation = null
    return reservation
  }
}
