/*
 * Declares two suspending calls that record launches: one takes a local session identity, and the
 * other takes any session identity plus a kind string.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import org.jetbrains.annotations.ApiStatus

/** Records launches for agent sessions. */
@ApiStatus.Internal
interface AgentSessionAirLaunches {
  suspend fun recordAirLaunchIfExternal(session: LocalSessionIdentity)
  suspend fun recordServiceLaunch(session: AgentSessionIdentity, kind: String)
}
