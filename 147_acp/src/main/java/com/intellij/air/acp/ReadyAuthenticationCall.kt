/*
 * Runs authenticate with the method's id, requires the presentation to also be an
 * AcpAuthUrlPresenter or the cast throws, and returns Success once the call completes.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod

internal suspend fun AcpProtocolSession.readyAuthenticationCall(
  method: AuthMethod,
  urlPresentation: AcpAuthUrlElicitationPresentation,
): AcpAuthenticationCallResult.Success {
  authenticate(
    methodId = method.id.value,
    urlPresenter = urlPresentation as AcpAuthUrlPresenter,
  )
  return AcpAuthenticationCallResult.Success
}
