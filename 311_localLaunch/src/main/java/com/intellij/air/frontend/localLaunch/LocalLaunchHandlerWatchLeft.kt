/*
 * Polls a connection check at the handler's interval and emits one Left event once it reports
 * disconnected.
 */
package com.intellij.air.frontend.localLaunch

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<WatchEvent>.emitLeftWhenDisconnected(
    handler: LocalLaunchHandler,
    isConnected: () -> Boolean,
) {
    while (isConnected()) {
        delay(handler.leftCheckInterval)
    }
    // Skipped if the coroutine is cancelled during delay.
    emit(WatchEvent.Left)
}
