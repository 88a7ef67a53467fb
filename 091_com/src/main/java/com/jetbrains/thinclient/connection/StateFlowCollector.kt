package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Coroutine body that hands the client state flow to the connector for collection.
 * The collection never completes normally.
 */
internal class StateFlowCollector(
    private val connector: ThinClientConnector2,
    private val flow: StateFlow<ClientState>,
) : suspend (CoroutineScope) -> Nothing {

    override suspend fun invoke(scope: CoroutineScope): Nothing =
        connector.collectClientState(flow)
}
