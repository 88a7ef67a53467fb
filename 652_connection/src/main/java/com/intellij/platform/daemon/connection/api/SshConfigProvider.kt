/*
 * Declares an extension point through which plugins contribute SSH configs, each provider
 * returning a string paired with a list of configs.
 */
package com.intellij.platform.daemon.connection.api

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.ssh.config.unified.SshConfig

interface SshConfigProvider {
  fun getConfigs(): Pair<String, List<SshConfig>>

  companion object {
    private val ExtensionPoint = ExtensionPointName<SshConfigProvider>("com.jetbrains.daemonSshConfigProvider")

    fun getExtensionPoint(): ExtensionPointName<SshConfigProvider> = ExtensionPoint
  }
}
