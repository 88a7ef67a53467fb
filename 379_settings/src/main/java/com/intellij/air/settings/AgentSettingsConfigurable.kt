/*
 * Builds the agent settings page in a fixed order: a group holding the auto-update and
 * sleep-prevention checkboxes, then one rendered component per root group from
 * AgentSettingsContributors, then the sound settings.
 */
package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.options.BoundSearchableConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel

class AgentSettingsConfigurable : BoundSearchableConfigurable(
  AgentThreadsBundle.message("settings.air.name"),
  "settings.air",
  ID
) {
  companion object {
    /**
     * Passed to the base class as the configurable id.
     */
    const val ID: String = "com.intellij.air.settings"
  }

  override fun createPanel(): DialogPanel = panel {
    group(AgentThreadsBundle.message("settings.air.agents.group")) {
      renderCheckboxSetting(this, agentAutoUpdateSetting())
      renderCheckboxSetting(this, sleepPreventionSetting())
    }

    for (rootGroup in AgentSettingsContributors.rootGroups()) {
      renderSettingsComponent(this, rootGroup)
    }

    renderAgentSoundSettings()
  }
}
