package com.intellij.air.backend.mobile.ahp

import org.jetbrains.annotations.ApiStatus

/**
 * The remote-new-session request slice a `createSession` dispatch carries.
 */
@ApiStatus.Internal
data class AirAhpNewSession(
  /** The desktop adapter's wire agent id, or null to fall back to the primary backend. */
  val desktopAgent: String?,
  /**
   * The desktop-settings mutation counter this create was issued under — the value of the
   * [AirAhpMeta.NEW_SESSION_REVISION] root meta the client observed.
   */
  val revision: Long,
)
