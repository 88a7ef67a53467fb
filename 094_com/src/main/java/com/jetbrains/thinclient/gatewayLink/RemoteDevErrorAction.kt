package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.exception.UnableToConnectException
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

/**
 * Shows the user-visible message of [error] in an error dialog; closing it terminates [handling].
 */
internal class RemoteDevErrorAction(
    private val error: Throwable,
    private val handling: GatewayLinkHandler.GtwLinkConnectionHandling,
) {
    fun run() {
        val userVisibleMessage = (error as UnableToConnectException).userVisibleMessage

        ControllerConnectionNotifications.showRemoteDevErrorDialog(
            null,
            userVisibleMessage,
            { handling.terminate() },
        )
    }
}
