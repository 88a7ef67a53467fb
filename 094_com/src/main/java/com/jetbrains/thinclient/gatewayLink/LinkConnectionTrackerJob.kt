package com.jetbrains.thinclient.gatewayLink

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the connection tracker loop of the [handler]'s link connection loop in the given scope.
 */
internal class LinkConnectionTrackerJob(private val handler: GatewayLinkHandler) {
    suspend fun run(scope: CoroutineScope) {
        handler.linkConnectionLoop.runConnectionTrackerLoop(scope)
    }
}
