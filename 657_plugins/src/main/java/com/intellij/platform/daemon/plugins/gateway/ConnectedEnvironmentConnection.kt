/*
 * Bundles what a connected environment exposes: its SSH configuration, a string connection handle
 * and the remote host OS.
 */
package com.intellij.platform.daemon.plugins.gateway

import com.intellij.platform.daemon.connection.ssh.RemoteHostOs
import com.intellij.ssh.config.unified.SshConfig

data class ConnectedEnvironmentConnection(
  val sshConfig: SshConfig,
  val connectionHandle: String,
  val hostOs: RemoteHostOs,
)
