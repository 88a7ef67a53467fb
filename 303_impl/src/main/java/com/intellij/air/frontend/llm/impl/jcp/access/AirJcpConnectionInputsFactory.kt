/*
 * Builds ConnectionInputs by passing the gateway, access policy, terms-accepted flag and
 * authentication straight to its constructor, with no checks or conversion.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import com.intellij.air.frontend.llm.impl.account.AirJbaAuthentication
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpConnectionServiceImpl.ConnectionInputs
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway

private suspend fun create(
  gateway: AirJcpGateway,
  accessPolicy: AirJcpAccessPolicy,
  termsAccepted: Boolean,
  authentication: AirJbaAuthentication,
): ConnectionInputs = ConnectionInputs(
  gateway = gateway,
  accessPolicy = accessPolicy,
  termsAccepted = termsAccepted,
  authentication = authentication,
)
