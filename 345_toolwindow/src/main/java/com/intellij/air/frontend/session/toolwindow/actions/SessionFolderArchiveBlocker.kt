/*
 * Records one session that blocks archiving a folder, together with that session's agent
 * capability state.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.ui.AgentActionCapabilityState
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionFolderArchiveBlocker(
  @JvmField val sessionId: SessionId,
  @JvmField val capability: AgentActionCapabilityState,
) {
  /**
   * Appends the capability's string form in brackets after the session identity text.
   */
  fun describe(): String = "${describeArchiveIdentity(sessionId)} [$capability]"
}
