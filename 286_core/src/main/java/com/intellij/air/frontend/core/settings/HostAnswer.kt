/*
 * A host answer holds either host settings or a no-host-API marker.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.AgentHostSettingsDto

private sealed interface HostAnswer {
  class Value(val value: AgentHostSettingsDto) : HostAnswer

  data object NoHostApi : HostAnswer
}
