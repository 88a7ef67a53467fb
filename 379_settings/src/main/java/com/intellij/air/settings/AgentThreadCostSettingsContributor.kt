/*
 * Supplies the agent settings page with one checkbox whose state is read from and written to
 * threadCostPresentationEnabled on the AgentSettings service, with its label and description taken
 * from the bundle.
 */
package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.components.service

class AgentThreadCostSettingsContributor : AgentSettingsContributor {
  override fun checkboxSettings(): List<AgentCheckboxSetting> {
    return listOf(
      AgentCheckboxSetting(
        text = AgentThreadsBundle.message("settings.air.thread.cost"),
        description = AgentThreadsBundle.message("settings.air.thread.cost.description"),
        isSelected = { service<AgentSettings>().threadCostPresentationEnabled },
        setSelected = { service<AgentSettings>().threadCostPresentationEnabled = it },
      ),
    )
  }
}
