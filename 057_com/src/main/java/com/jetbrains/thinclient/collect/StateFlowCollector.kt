package com.jetbrains.thinclient.collect

import kotlinx.coroutines.flow.StateFlow

// Never returns: a StateFlow's collection only ends by cancellation.
suspend fun StateFlowCollector(flow: StateFlow<ClientState>, target: ClientState) {
    flow.collect(ValueCollector(target))
}
