/*
 * Pairs a session id with its folder membership and exposes the membership's assignment time
 * directly.
 */
package com.intellij.air.frontend.session.state.rpc

import com.intellij.air.frontend.session.state.SessionFolderMembership
import com.intellij.air.frontend.session.state.SessionId

internal data class SessionFolderMembershipEntry(
  val sessionId: SessionId,
  val membership: SessionFolderMembership,
) {
  /**
   * Computed on every read, so it always matches membership.
   */
  val assignedAtMs: Long
    get() = membership.assignedAtMs
}
