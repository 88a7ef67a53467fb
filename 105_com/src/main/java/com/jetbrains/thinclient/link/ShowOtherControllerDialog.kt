/*
 * Shows the notice that another controller has connected, and terminates the given connection loop
 * from the dialog's callback.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

class ShowOtherControllerDialog(loop: LinkConnectionLoop) {
    private val loop: LinkConnectionLoop
    init {
        this.loop = loop
    }
    public fun show() {
        ControllerConnectionNotifications.showOtherControllerConnectedDialog {
            loop.terminate()
        }
    }
}
