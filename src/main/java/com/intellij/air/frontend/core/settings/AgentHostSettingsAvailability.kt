/*
 * States for host settings; only CONFIRMED marks AgentHostSettings initialized.
 */
package com.intellij.air.frontend.core.settings

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentHostSettingsAvailability {
  WAITING,
  NO_HOST_API,
  CONFIRMED,
}
