package com.intellij.air.frontend.llm.impl.jcp.access

/**
 * Bundles the connect request and inputs into an immutable attempt object.
 */
internal class ConnectAttemptLambda {
  suspend operator fun invoke(
    request: AirJcpConnectionServiceImpl.ConnectRequest,
    inputs: AirJcpConnectionServiceImpl.ConnectionInputs,
  ): AirJcpConnectionServiceImpl.ConnectAttempt {
    // Pairs each request with the inputs captured for it, so later steps read one consistent pair.
    return AirJcpConnectionServiceImpl.ConnectAttempt(request, inputs)
  }
}
