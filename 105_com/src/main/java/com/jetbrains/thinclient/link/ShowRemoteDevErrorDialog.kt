/*
 * Shows a remote device error dialog with the device's message, and terminates the given
 * connection loop from the dialog's callback.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.ErrorTypes.RemoteDeviceException
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

class ShowRemoteDevErrorDialog(error: Throwable, loop: LinkConnectionLoop) {
    private val error: Throwable
    private val loop: LinkConnectionLoop
    init {
        this.error = error
        this.loop = loop
    }
    public fun show() {
        // The stored error must be a RemoteDeviceException, or this cast throws ClassCastException
        // before any dialog appears.
        ControllerConnectionNotifications.showRemoteDevErrorDialog(message = (this.error as RemoteDeviceException).deviceMessage()) {
            loop.terminate()
        }
    }
}
