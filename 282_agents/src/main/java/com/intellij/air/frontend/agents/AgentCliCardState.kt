/*
 * Immutable snapshot of what a CLI agent card shows, plus the callbacks it calls when toggled or
 * asked to retry availability. Because the callbacks are properties, data-class equality also
 * compares them by reference.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.settings.AgentCheckboxSetting
import com.intellij.air.shared.core.thread.AgentId
import javax.swing.Icon

data class AgentCliCardState(
  val agentId: AgentId,
  val displayName: String,
  val ownsCliBinary: Boolean,
  val description: String?,
  val icon: Icon,
  val isEnabled: Boolean,
  val availability: AgentCliAvailabilityPresentationState,
  val executablePath: String?,
  val unavailableComment: String?,
  val featureSettings: List<AgentCheckboxSetting>,
  val launchSettings: AgentCardLaunchSettings = AgentCardLaunchSettings.NONE,
  val onEnablementChanged: (Boolean) -> Unit,
  val onRetryAvailability: () -> Unit,
)
