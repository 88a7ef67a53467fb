/*
 * Shows a blocking yes/no dialog that asks whether the backend may be stopped.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import java.awt.Component

internal fun askIfStopPermitted(parentComponent: Component?): Boolean {
  // `ask` returns true only when the user picks the yes option.
  return MessageDialogBuilder.yesNo(
    title = DaemonConnectionBundle.message("ssh.remdev.launch.question"),
    message = DaemonConnectionBundle.message("ssh.remdev.launch.backend.update.blocked.message"),
  ).ask(parentComponent)
}
