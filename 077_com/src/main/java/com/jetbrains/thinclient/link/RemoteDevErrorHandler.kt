/*
 * Shows the error's text in a dialog and terminates the connection loop from the dialog's
 * callback.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.errors.RemoteDevError
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

internal class RemoteDevErrorHandler(private val e: Throwable, private val loop: LinkConnectionLoop) {
  fun run() {
    // e must be a RemoteDevError; any other Throwable makes this cast throw ClassCastException.
    var errorText = (e as RemoteDevError).errorText()

    ControllerConnectionNotifications.showRemoteDevErrorDialog(message = errorText) {
      loop.terminate()
    }
  }
}
