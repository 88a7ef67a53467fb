/*
 * Looks up the SSH configuration that matches a prompt's host, port and user, checking current
 * unsaved data before the last saved data.
 */
package com.intellij.platform.daemon.connection.ssh.prompts

import com.intellij.ssh.config.unified.SshConfigManager
import com.intellij.ssh.ui.unified.SshUiData

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun DaemonSshPromptConnectionInfo.findMatchingConfiguration(): SshUiData? {
  val configsData = SshConfigManager.getInstance(null).lastSavedAndCurrentData
  return configsData.currentData.find { it.matchesConnection(this) }
         ?: configsData.lastSavedData.find { it.matchesConnection(this) }
}

/**
 * A missing port is compared as -1 and a missing user as "", so info with no port matches only
 * configs whose port is -1.
 */
private fun SshUiData.matchesConnection(sshConnectionInfo: DaemonSshPromptConnectionInfo): Boolean {
  return this.config.host == sshConnectionInfo.host &&
         this.config.port == (sshConnectionInfo.port ?: -1) &&
         this.config.username == (sshConnectionInfo.userName ?: "")
}
