/*
 * Sealed host-settings state: Waiting, NoHostApi, or Confirmed carrying an AgentHostSettingsDto.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentHostSettingsDto

internal sealed interface HostValue {
  data object Waiting : HostValue
  data object NoHostApi : HostValue
  data class Confirmed(val value: AgentHostSettingsDto) : HostValue
}
