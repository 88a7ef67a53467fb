/*
 * Chooses the power-source notification source for a platform, which defaults to the detected one.
 */
package com.intellij.air.backend.session.runtime.sleep

import com.intellij.air.shared.core.AgentSleepPlatform
import com.intellij.air.shared.core.currentAgentSleepPlatform

/** Notification name watched on macOS. */
const val MAC_POWER_SOURCE_NOTIFICATION: String = "com.apple.system.powersources.source"

internal fun platformPowerSourceNotifications(
  platform: AgentSleepPlatform = currentAgentSleepPlatform(),
): PowerSourceNotifications = when (platform) {
  AgentSleepPlatform.MAC -> MacPowerSourceNotifications(MAC_POWER_SOURCE_NOTIFICATION)
  AgentSleepPlatform.WINDOWS -> WindowsPowerSourceNotifications
  // Unsupported platforms get a registration that never sends and closes as a no-op.
  AgentSleepPlatform.OTHER -> NoPowerSourceNotifications
}
