package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionRef
import org.jetbrains.annotations.ApiStatus

/**
 * One enumerated session: [ref] is the session's identity and [row] is its listed thread row.
 */
@ApiStatus.Internal
data class AirAhpListedSession(
  val ref: SessionRef,
  val row: AgentThread,
)
