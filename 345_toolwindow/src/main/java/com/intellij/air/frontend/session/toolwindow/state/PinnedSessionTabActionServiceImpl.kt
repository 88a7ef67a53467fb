/*
 * Unpins a session in PinnedSessionsStore when given its legacy address, first converting the
 * address to a frontend SessionId; an address that does not convert is ignored and leaves the
 * store unchanged.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.thread.view.shared.PinnedSessionTabActionService
import com.intellij.openapi.components.service

internal class PinnedSessionTabActionServiceImpl : PinnedSessionTabActionService {
  override fun unpinSessionForUnpinnedTab(sessionAddress: AgentSessionAddress) {
    val frontendSessionId = sessionAddress.toFrontendSessionId() ?: return
    service<PinnedSessionsStore>().setPinned(frontendSessionId, isPinned = false)
  }
}
