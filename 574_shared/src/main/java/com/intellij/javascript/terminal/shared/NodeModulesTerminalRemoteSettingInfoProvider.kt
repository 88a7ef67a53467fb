/*
 * Registers the node_modules terminal settings as a remote setting with direction
 * InitialFromFrontend.
 */
package com.intellij.javascript.terminal.shared

import com.intellij.ide.settings.RemoteSettingInfo
import com.intellij.ide.settings.RemoteSettingInfoProvider

class NodeModulesTerminalRemoteSettingInfoProvider : RemoteSettingInfoProvider {
  override fun getRemoteSettingsInfo(): Map<String, RemoteSettingInfo> {
    // The key must match the @State name on NodeModulesTerminalSettings.
    return mapOf(NodeModulesTerminalSettings.COMPONENT_NAME to
                   RemoteSettingInfo(
                     RemoteSettingInfo.Direction.InitialFromFrontend))
  }
}
