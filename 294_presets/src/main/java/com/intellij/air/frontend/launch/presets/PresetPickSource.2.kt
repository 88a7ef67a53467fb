/*
 * Turns saved presets into picker rows, one row per preset in the same order. Each row is linked
 * to the first route whose agentId matches the preset's agentId. When no route matches, the row
 * still gets its label, icon and Preset kind, but its route and launch profile are null. Pick ids
 * come straight from preset ids.
 */
package com.intellij.air.frontend.launch.presets

import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.launch.agentSessionRouteIcon
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.launch.preset.launchProfileOn
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.air.shared.prompt.preset.AgentSessionPickId
import org.jetbrains.annotations.ApiStatus

/**
 * Delegates to the String overload, so a preset and its bare id map to equal pick ids.
 */
@ApiStatus.Internal
fun presetPickId(preset: AgentSessionPreset): AgentSessionPickId = presetPickId(preset.id)

/**
 * The pick id is the preset id itself, wrapped without any change.
 */
@ApiStatus.Internal
fun presetPickId(presetId: String): AgentSessionPickId = AgentSessionPickId(presetId)

@ApiStatus.Internal
fun presetPickRows(
  routes: List<AgentSessionRouteItem>,
  presets: List<AgentSessionPreset>,
): List<AgentSessionPickRow> {
  // If several routes share an agentId, only the first one is used. For example, with routes
  // [A(agent x), B(agent x)], a preset for x is bound to A.
  return presets.map { preset ->
    val route = routes.firstOrNull { it.agentId == preset.agentId }
    // A launch profile is built only when a route was found. visibleName() supplies both the
    // profile name and the row label, so the two always agree.
    AgentSessionPickRow(
      id = presetPickId(preset),
      route = route,
      launchProfile = route?.launchProfileOn(
        launchParameters = preset.sessionParameters,
        prePrompt = preset.prePrompt,
        name = preset.visibleName(),
      ),
      label = preset.visibleName(),
      icon = routes.agentSessionRouteIcon(preset.agentId),
      kind = AirSessionPreferencesSeedKind.Preset,
    )
  }
}
