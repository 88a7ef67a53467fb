/*
 * Adapts a connected Toolbox remote environment to the project chooser: the SSH config and host OS
 * come from the connection, and the display name comes from the environment. The popup menu keeps
 * the base actions and then appends the environment's own Toolbox actions.
 */
package com.intellij.platform.daemon.plugins.ui.environment

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.platform.daemon.connection.api.RemoteProjectChooserPanel
import com.intellij.platform.daemon.connection.ssh.RemoteHostOs
import com.intellij.platform.daemon.plugins.actions.addToolboxActions
import com.intellij.platform.daemon.plugins.gateway.ConnectedEnvironmentConnection
import com.intellij.ssh.config.unified.SshConfig
import com.jetbrains.toolbox.api.remoteDev.RemoteProviderEnvironment
import kotlinx.coroutines.CoroutineScope

internal class ConnectedEnvironmentProjectChooserPanel(
  parentDisposable: Disposable,
  scope: CoroutineScope,
  private val environment: RemoteProviderEnvironment,
  private val connection: ConnectedEnvironmentConnection,
) : RemoteProjectChooserPanel(parentDisposable, scope) {

  override fun getSshConfig(): SshConfig = connection.sshConfig
  override fun getRemoteHostOs(): RemoteHostOs = connection.hostOs
  override fun getEnvironmentName(): String = environment.displayName()

  override fun fillPopupActions(group: DefaultActionGroup) {
    super.fillPopupActions(group)

    // Reads the current value of actionsList when called, after the base actions, so those stay
    // first in the menu.
    group.addToolboxActions(environment.actionsList.value)
  }
}
