/*
 * Wraps the window service as a two-argument function, so code that holds only a callback can push
 * a new window for a token.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.AgentSessionListWindow
import com.intellij.air.backend.session.runtime.service.AgentSessionListWindowServiceImpl
import com.intellij.air.shared.core.identity.AgentSessionListWindowToken

// Forwards a session-list window update to the window service.
internal class AssembleUpdateSessionWindow(
  private val receiver: AgentSessionListWindowServiceImpl,
) : (AgentSessionListWindowToken, AgentSessionListWindow) -> Unit {
  override fun invoke(token: AgentSessionListWindowToken, window: AgentSessionListWindow) {
    // Token and window pass through unchanged.
    receiver.update(token, window)
  }
}
