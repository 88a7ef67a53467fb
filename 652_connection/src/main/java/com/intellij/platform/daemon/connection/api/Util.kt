/*
 * Formats a config for display as user@host:port, dropping an empty user, using localhost for an
 * empty host and omitting port -1.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.ssh.config.unified.SshConfig

fun SshConfig.toPresentableString(): String {
  val text = buildString {
    if (username.isNotEmpty()) {
      append("$username@")
    }
    if (host.isEmpty()) {
      append("localhost")
    }
    else {
      append(host)
    }
    // -1 means no explicit port
    if (port != -1) {
      append(":$port")
    }
  }
  return text
}
