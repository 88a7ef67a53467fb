/*
 * Defines the main agent settings page: an agents group with host-backed auto-update and the CLI
 * path, then contributor root groups, then sound settings.
 */
package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ui.dsl.builder.Panel
import kotlinx.coroutines.CoroutineScope

class AgentSettingsConfigurable(
  hostSettingRows: AgentHostSettingRowsFactory,
) : AgentHostSettingsConfigurable(
  displayName = AgentThreadsBundle.message("settings.air.name"),
  id = ID,
  hostSettingRows = hostSettingRows,
) {
  /**
   * Convenience constructor that builds the host row factory from the scope.
   */
  constructor(coroutineScope: CoroutineScope) : this(AgentHostSettingRowsFactory(coroutineScope))

  override fun Panel.renderRows(hostRows: AgentHostSettingRows) {
    group(AgentThreadsBundle.message("settings.air.agents.group")) {
      hostRows.render(this, agentAutoUpdateSetting())
      renderCentralCliPathSetting()
    }

    // Each contributor root group renders as its own section after the agents group.
    AgentSettingsContributors.rootGroups().forEach { rootGroup ->
      renderSettingsComponent(rootGroup)
    }
    renderAgentSoundSettings()
  }

  companion object {
    const val ID: String = "com.intellij.air.settings"
  }
}
