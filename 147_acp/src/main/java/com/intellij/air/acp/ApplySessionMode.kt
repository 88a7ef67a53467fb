/*
 * Asks the client session to switch to the given session mode by its id and returns the set-mode
 * response.
 */
package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.SessionMode
import com.agentclientprotocol.model.SetSessionModeResponse

internal class ApplySessionMode(
  private val session: ClientSession,
  private val mode: SessionMode,
) {
  suspend operator fun invoke(): SetSessionModeResponse {
    return session.setMode(mode.id)
  }
}
