/*
 * Defines a single-method functional interface that loads the credits of one access option and
 * wraps them in a network result. Because it is a fun interface, a lambda can implement it.
 */
package com.intellij.air.frontend.llm.impl.jcp.status

import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpAiAccessOption
import com.intellij.air.frontend.llm.impl.jcp.access.AirJcpCredits
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpGateway
import com.intellij.air.frontend.llm.impl.jcp.transport.AirJcpNetworkResult

/** Loads the credits of an access option through the gateway. */
fun interface AirJcpQuotaService {
  /**
   * The gateway and token are passed on every call, so an implementation keeps no connection state
   * of its own.
   */
  suspend fun load(
    gateway: AirJcpGateway,
    option: AirJcpAiAccessOption,
    accessToken: String,
  ): AirJcpNetworkResult<AirJcpCredits>
}
