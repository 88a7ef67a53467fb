/*
 * Maps each activity-indicator placement to its localized settings label, and stores a newly
 * chosen placement in the AgentSettings service, notifying the activity tracker only when the
 * stored value actually changes.
 */
@file:JvmName("AgentActivityPlacementSettingsKt")

package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus.Internal
import org.jetbrains.annotations.Nls

@Internal
fun agentActivityPlacementLabel(placement: AgentActivityPlacement): @Nls String {
  return when (placement) {
    AgentActivityPlacement.NONE -> AgentThreadsBundle.message("settings.air.activity.placement.none")
    AgentActivityPlacement.TITLE_BAR -> AgentThreadsBundle.message("settings.air.activity.placement.title.bar")
    AgentActivityPlacement.MAIN_TOOLBAR -> AgentThreadsBundle.message("settings.air.activity.placement.main.toolbar")
    AgentActivityPlacement.BOTH -> AgentThreadsBundle.message("settings.air.activity.placement.both")
  }
}

@Internal
fun applyAgentActivityPlacement(placement: AgentActivityPlacement) {
  val settings = service<AgentSettings>()
  // Returning early on an unchanged value means reselecting the current placement writes nothing
  // and does not bump the ActivityTracker counter.
  if (settings.agentActivityPlacement == placement) return

  settings.agentActivityPlacement = placement
  ActivityTracker.getInstance().inc()
}
