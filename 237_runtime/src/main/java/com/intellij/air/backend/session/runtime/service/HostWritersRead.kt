package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity

/**
 * One host-writer snapshot. [sequence] identifies the read that produced it.
 */
internal data class HostWritersRead(
  val sequence: Long,
  val sessions: Set<LocalSessionIdentity>,
)
