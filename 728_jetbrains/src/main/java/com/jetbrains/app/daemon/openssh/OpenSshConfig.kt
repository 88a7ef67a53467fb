/*
 * Exposes optional, observable overrides for the dynamic forwarding port range and ssh executable,
 * plus an output dump filter.
 */
package com.jetbrains.app.daemon.openssh

import com.jetbrains.app.network.PortRange

import kotlinx.coroutines.flow.StateFlow

interface OpenSshConfig {
  val dynamicForwardingPortRangeOverride: StateFlow<PortRange?>
  val sshExecutableOverride: StateFlow<String?>
  val sshOutputDumpFilter: SshOutputDumpFilter
}
