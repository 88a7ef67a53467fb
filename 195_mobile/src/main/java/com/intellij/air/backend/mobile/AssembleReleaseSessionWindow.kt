/*
 * Wraps the window service as a function of a token, so code that holds only a callback can
 * release a session-list window.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.runtime.service.AgentSessionListWindowServiceImpl
import com.intellij.air.shared.core.identity.AgentSessionListWindowToken

// Forwards a session-list window release to the window service.
internal class AssembleReleaseSessionWindow(
  private val receiver: AgentSessionListWindowServiceImpl,
) : (AgentSessionListWindowToken) -> Unit {
  override fun invoke(token: AgentSessionListWindowToken) {
    receiver.release(token)
  }
}
