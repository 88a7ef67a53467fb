/*
 * Passes the settings flow and a rejected outcome to the handler's connection loop, suspending
 * while that loop runs.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connect.ConnectionSettings2
import com.jetbrains.thinclient.connect.status.ConnectionOutcome
import com.jetbrains.thinclient.connect.status.ConnectionRejected
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun GatewayLinkHandler.trackConnection(settingsFlow: MutableStateFlow<ConnectionSettings2?>,
                                                        connectionFlow: ConnectionOutcome) {
    // Any ConnectionOutcome other than ConnectionRejected makes this cast throw.
    runConnectionLoop(settingsFlow, connectionFlow as ConnectionRejected)
}
