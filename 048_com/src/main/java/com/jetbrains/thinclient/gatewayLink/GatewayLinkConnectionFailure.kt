/*
 * Shows the failure's message in a remote-dev error dialog whose callback closes this handler.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connect.errors.RemoteDevError
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

internal fun GatewayLinkHandler.showConnectionFailure(e: Throwable) {
  // The throwable must be a RemoteDevError, or this cast throws.
  val remoteDevError = e as RemoteDevError
  ControllerConnectionNotifications.showRemoteDevErrorDialog(
    message = remoteDevError.errorMessage()
  ) {
    close()
  }

}
