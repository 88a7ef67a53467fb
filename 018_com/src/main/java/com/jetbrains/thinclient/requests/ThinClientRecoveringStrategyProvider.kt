/*
 * Supplies the recovering strategy for a client app session, creating a new
 * TrustBackendRecoveringStrategy bound to that session on each call.
 */
package com.jetbrains.thinclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategy
import com.jetbrains.rdclient.requests.recovering.RecoveringStrategyProvider

class ThinClientRecoveringStrategyProvider : RecoveringStrategyProvider {
  override fun createRecoveringStrategy(session: ClientAppSession): RecoveringStrategy {
    return TrustBackendRecoveringStrategy(session)
  }
}
