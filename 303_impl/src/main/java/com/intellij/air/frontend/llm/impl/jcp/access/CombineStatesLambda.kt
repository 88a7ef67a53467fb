package com.intellij.air.frontend.llm.impl.jcp.access

/**
 * Combines current state flows so discovery decisions can use one snapshot.
 */
internal class CombineStatesLambda {
  suspend operator fun invoke(
    connection: AirJcpConnectionState,
    accessOptions: AirJcpApiState<List<AirJcpAiAccessOption>>,
    selectedSource: AirJcpSelectedAiSourceState,
  ): Triple<AirJcpConnectionState, AirJcpApiState<List<AirJcpAiAccessOption>>, AirJcpSelectedAiSourceState> {
    // Order must match the destructuring in ConnectResultCollector: connection, access options,
    // then selected source.
    return Triple(connection, accessOptions, selectedSource)
  }
}
