package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

internal class OtherControllerConnectedHandler(private val loop: LinkConnectionLoop) {
  fun run() {
    // Another controller took over the connection: tell the user, then stop this loop
    ControllerConnectionNotifications.showOtherControllerConnectedDialog {
      loop.terminate()
    }
  }
}
