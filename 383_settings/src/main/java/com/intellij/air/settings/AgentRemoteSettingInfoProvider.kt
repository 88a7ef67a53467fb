/*
 * Declares two settings, AgentGeneral and AgentSessionProviderSettings, for remote settings
 * handling, each with Direction.InitialFromFrontend.
 */
package com.intellij.air.settings

import com.intellij.ide.settings.RemoteSettingInfo
import com.intellij.ide.settings.RemoteSettingInfo.Direction
import com.intellij.ide.settings.RemoteSettingInfoProvider

class AgentRemoteSettingInfoProvider : RemoteSettingInfoProvider {
  /**
   * mapOf builds a new read-only map on each call, keyed by setting name.
   */
  override fun getRemoteSettingsInfo(): Map<String, RemoteSettingInfo> = mapOf(
    "AgentGeneral" to RemoteSettingInfo(Direction.InitialFromFrontend),
    "AgentSessionProviderSettings" to RemoteSettingInfo(Direction.InitialFromFrontend),
  )
}
