/*
 * Holds a list of ACP authentication methods as one typed value.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod

data class AcpAuthenticationMethods(
  val values: List<AuthMethod>,
)
