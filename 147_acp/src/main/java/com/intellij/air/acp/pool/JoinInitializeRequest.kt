package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import kotlinx.coroutines.Deferred

// Waits for the in-flight ACP initialize to complete without rethrowing its
// failure, so the caller can inspect the outcome afterwards.
private suspend fun joinInitializeRequest(initializeRequest: Deferred<AgentInfo>) {
    // Unlike await, join returns normally when the request fails or is cancelled.
    initializeRequest.join()
}
