/*
 * Runs an authentication request, forwarding browser callbacks when needed, and finishes with the
 * login command if only credentials were saved.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAuthUrlPresenter
import com.intellij.air.acp.api.AcpBrowserCallbackAuthentication

internal suspend fun AcpAgentClient.runAuthentication(
  authentication: AcpAuthenticationRequest,
  urlPresenter: AcpAuthUrlPresenter,
) {
  when (withForwardingIfNeeded(browserCallbackAuthentication, authentication.methodId, urlPresenter) {
    authenticateResult(authentication)
  }) {
    AcpBrowserCallbackAuthentication.Result.Authenticated -> Unit
    // Saved credentials alone do not complete authentication, so the login command step still has
    // to run.
    AcpBrowserCallbackAuthentication.Result.CredentialsSaved -> {
      AcpAgentClient.LOG.info("client $keyShort: completing authentication after the login command")
      authentication.finishLoginCommand()
    }
  }
}
