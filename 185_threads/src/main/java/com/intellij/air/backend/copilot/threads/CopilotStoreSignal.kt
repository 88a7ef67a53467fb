/*
 * Messages that tell the session store to reload one session, rescan everything or answer a read
 * request.
 */
package com.intellij.air.backend.copilot.threads

import com.intellij.air.shared.core.identity.AgentSessionId

internal sealed interface CopilotStoreSignal {
  data class SessionChanged(val sessionId: AgentSessionId) : CopilotStoreSignal
  data object FullRescan : CopilotStoreSignal
  data object ReadRequested : CopilotStoreSignal
}
