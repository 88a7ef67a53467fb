/*
 * Gives the access-options discovery result for a connection, reusing options already known and
 * asking the gateway only when there are none.
 */
package com.intellij.air.frontend.llm.impl.jcp.access

import kotlinx.coroutines.CoroutineScope

/**
 * Uses the given access options when present, otherwise discovers them through the gateway.
 */
internal class DiscoveryResultLambda(
  private val availableOptions: List<AirJcpAiAccessOption>?,
  private val service: AirJcpConnectionServiceImpl,
  private val inputs: AirJcpConnectionServiceImpl.ConnectionInputs,
) {

  suspend operator fun invoke(scope: CoroutineScope): AirJcpConnectionServiceImpl.AccessOptionsDiscoveryResult {
    // Any non-null list, even an empty one, counts as known and skips discovery.
    if (availableOptions != null) {
      return AirJcpConnectionServiceImpl.AccessOptionsDiscoveryResult.Success(availableOptions)
    }

    return service.discoverAccessOptions(inputs.gateway)
  }
}
