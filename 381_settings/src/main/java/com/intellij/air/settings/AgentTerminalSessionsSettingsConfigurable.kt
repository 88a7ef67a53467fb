/*
 * Builds the Terminal sessions settings page by passing a bundle-derived display name and the
 * fixed ID to the base host-settings configurable, then rendering checkbox rows through the host
 * row factory. The open-agent-editor row is always rendered, while the IDE skills row is rendered
 * only when the injected predicate returns true, which by default reads a registry flag. Private
 * top-level functions build each checkbox from a host setting key and its label and description
 * bundle strings.
 */
package com.intellij.air.settings

import com.intellij.air.frontend.core.settings.AgentHostSetting
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.ui.dsl.builder.Panel
import kotlinx.coroutines.CoroutineScope

/**
 * Settings page for Terminal sessions. The IDE skills row is shown only when [showsTerminalSkills]
 * returns true.
 */
class AgentTerminalSessionsSettingsConfigurable internal constructor(
  hostSettingRows: AgentHostSettingRowsFactory,
  private val showsTerminalSkills: () -> Boolean = ::isTerminalSkillsSettingShown,
) : AgentHostSettingsConfigurable(
  displayName = AgentThreadsBundle.message("settings.air.terminal.sessions.name"),
  id = ID,
  hostSettingRows = hostSettingRows,
) {
  /**
   * Wraps the scope in a new row factory and keeps the default registry-backed predicate.
   */
  constructor(coroutineScope: CoroutineScope) : this(AgentHostSettingRowsFactory(coroutineScope))

  override fun Panel.renderRows(hostRows: AgentHostSettingRows) {
    with(hostRows) {
      render(openAgentEditorInIdeSetting())
      // The predicate is evaluated each time rows are rendered, so the row set follows its value
      // at render time.
      if (showsTerminalSkills()) {
        render(terminalIdeSkillsSetting())
      }
    }
  }

  companion object {
    /**
     * Also passed to the base class as the page id.
     */
    const val ID: String = "com.intellij.air.settings.terminalSessions"
  }
}

private fun openAgentEditorInIdeSetting(): AgentHostCheckboxSetting {
  return AgentHostCheckboxSetting(
    setting = AgentHostSetting.OPEN_AGENT_EDITOR_IN_IDE,
    label = AgentThreadsBundle.message("settings.air.open.agent.editor.in.ide"),
    description = AgentThreadsBundle.message("settings.air.open.agent.editor.in.ide.description"),
  )
}

private fun terminalIdeSkillsSetting(): AgentHostCheckboxSetting {
  return AgentHostCheckboxSetting(
    setting = AgentHostSetting.TERMINAL_IDE_SKILLS_ENABLED,
    label = AgentThreadsBundle.message("settings.air.terminal.ide.skills"),
    description = AgentThreadsBundle.message("settings.air.terminal.ide.skills.description"),
  )
}
