/*
 * Shows an error dialog listing SSH validation failures, with a dedicated title for a lone
 * host-key failure.
 */
package com.intellij.platform.daemon.connection.ssh.panels

import com.intellij.openapi.ui.Messages
import com.intellij.platform.daemon.connection.DaemonConnectionBundle
import com.intellij.platform.daemon.connection.ssh.SshValidationError
import com.intellij.platform.daemon.connection.ssh.formatSshValidationErrors

fun showSshValidationErrorDialog(failures: List<SshValidationError>) {
  // `singleOrNull` gives null for an empty or multi-item list, so those cases fall to the common
  // title.
  val title = when (failures.singleOrNull()) {
    is SshValidationError.HostKeyVerificationFailed -> {
      DaemonConnectionBundle.message("ssh.validation.failure.host.key.verification.failed.title")
    }
    else -> {
      DaemonConnectionBundle.message("ssh.validation.failure.common.title")
    }
  }
  Messages.showErrorDialog(failures.formatSshValidationErrors(), title)
}
