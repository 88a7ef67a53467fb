package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

/**
 * Shows the "other controller connected" dialog; closing it terminates [handling].
 */
internal class OtherControllerConnectedAction(
    private val handling: GatewayLinkHandler.GtwLinkConnectionHandling,
) {
    fun run() {
        ControllerConnectionNotifications.showOtherControllerConnectedDialog {
            handling.terminate()
        }
    }
}
