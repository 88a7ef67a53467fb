/*
 * Answers true for any authenticate response, null included.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.AuthenticateResponse

private class AcpAuthCompletedHereTrue {
  suspend operator fun invoke(response: AuthenticateResponse?): Boolean = true
}
