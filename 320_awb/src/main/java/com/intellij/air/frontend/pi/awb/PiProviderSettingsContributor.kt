/*
 * Adds one checkbox to the settings of the pi agent only; its state is read and written through
 * AgentIdSettingsService under a fixed feature id each time the checkbox is shown or changed.
 */
package com.intellij.air.frontend.pi.awb

import com.intellij.air.settings.AgentCheckboxSetting
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.settings.AgentSettingsContributor
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.components.service

/**
 * Per-agent feature key; the getter and setter share it, so the checkbox reads back exactly what
 * it last wrote.
 */
private const val PI_OMLX_PROVIDER_FEATURE_ID: String = "omlx.models"

class PiProviderSettingsContributor : AgentSettingsContributor {
  override fun agentCheckboxSettings(agentId: AgentId): List<AgentCheckboxSetting> {
    // Any other agent gets no checkbox at all.
    if (agentId != PI_SETTINGS_AGENT_ID) {
      return emptyList()
    }
    return listOf(
      AgentCheckboxSetting(
        title = PiSessionsBundle.message("settings.air.agent.pi.omlx.models"),
        description = PiSessionsBundle.message("settings.air.agent.pi.omlx.models.description"),
        isEnabled = { service<AgentIdSettingsService>().isAgentFeatureEnabled(PI_SETTINGS_AGENT_ID, PI_OMLX_PROVIDER_FEATURE_ID) },
        setEnabled = { enabled ->
          service<AgentIdSettingsService>().setAgentFeatureEnabled(PI_SETTINGS_AGENT_ID, PI_OMLX_PROVIDER_FEATURE_ID, enabled)
        },
      )
    )
  }
}
