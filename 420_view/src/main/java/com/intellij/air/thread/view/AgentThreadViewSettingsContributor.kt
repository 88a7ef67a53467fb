/*
 * Adds a thread-view group to the agent settings UI with one checkbox bound to the
 * application-level AgentSettings flag for coloring tabs by source project.
 */
package com.intellij.air.thread.view

import com.intellij.air.settings.AgentCheckboxSetting
import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.AgentSettingsComponent
import com.intellij.air.settings.AgentSettingsContributor
import com.intellij.openapi.components.service

internal class AgentThreadViewSettingsContributor : AgentSettingsContributor {
  override fun components(): List<AgentSettingsComponent> {
    // Builds a fresh single-group list on each call.
    return listOf(
      AgentSettingsComponent(
        groupId = "air.threadView",
        title = AgentThreadViewBundle.message("settings.air.thread.view.group"),
        settings = listOf(
          AgentCheckboxSetting(
            name = AgentThreadViewBundle.message("settings.air.thread.view.color.tabs.by.source.project"),
            description = AgentThreadViewBundle.message("settings.air.thread.view.color.tabs.by.source.project.description"),
            value = { service<AgentSettings>().colorTabsBySourceProject },
            setValue = { newValue -> service<AgentSettings>().colorTabsBySourceProject = newValue },
          ),
        ),
      ),
    )
  }
}
