/*
 * Adds a "presets" settings group with one boolean choice for how new sessions start: from the
 * last used launch profile or from the default, stored in
 * AgentSettings.useLastUsedLaunchProfileForNewSessions.
 */
package com.intellij.air.frontend.launch.presets

import com.intellij.air.settings.AgentBooleanChoiceSetting
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.AgentSettingsComponent
import com.intellij.air.settings.AgentSettingsContributor
import com.intellij.openapi.components.service

internal class AgentSessionPresetSettingsContributor : AgentSettingsContributor {
  /**
   * AgentSettings is fetched inside each lambda, so at every get or set rather than when the group
   * is built; true selects the last-used label.
   */
  override fun rootGroups(): List<AgentSettingsComponent> =
    listOf(
      AgentSettingsComponent(
        name = "presets",
        displayName = AgentSessionPresetBundle.message("settings.air.presets.group"),
        children = listOf(
          AgentBooleanChoiceSetting(
            displayName = AgentSessionPresetBundle.message("settings.air.new.session.start.title"),
            trueLabel = AgentSessionPresetBundle.message("settings.air.new.session.start.last.used"),
            falseLabel = AgentSessionPresetBundle.message("settings.air.new.session.start.default"),
            getValue = { service<AgentSettings>().useLastUsedLaunchProfileForNewSessions },
            setValue = { service<AgentSettings>().useLastUsedLaunchProfileForNewSessions = it },
          )
        ),
      )
    )
}
