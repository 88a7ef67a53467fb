/*
 * Builds the agent sessions settings page as a composite configurable. Its panel places built-in
 * checkbox and choice settings in fixed groups, mixes in checkbox settings and components supplied
 * by contributors, and then appends each contributor configurable. Applying runs a persistence
 * callback, but only when something was modified.
 */
package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.options.BoundCompositeSearchableConfigurable
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.panel
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor takes the save action and the sessions-window check as lambdas; the
 * default check always returns true, so the window checkbox is shown.
 */
class AgentSessionViewSettingsConfigurable(
  private val persistSettings: () -> Unit,
  private val isAgentSessionsWindowAvailable: () -> Boolean = { true },
) : BoundCompositeSearchableConfigurable<UnnamedConfigurable>(
  AgentThreadsBundle.message("settings.air.thread.view.group"),
  "settings.air",
  ID,
) {
  companion object {
    const val ID: String = "com.intellij.air.settings.sessionView"
  }

  // The secondary constructor wires saving to saveAgentSettingsForRemoteDevelopment in the given
  // scope and uses the top-level availability check.
  constructor(coroutineScope: CoroutineScope) : this(
    persistSettings = { saveAgentSettingsForRemoteDevelopment(coroutineScope) },
    isAgentSessionsWindowAvailable = ::isAgentSessionsWindowAvailable,
  )

  override fun createConfigurables(): List<UnnamedConfigurable> {
    return AgentSettingsContributors.all().mapNotNull { it.createSessionConfigurable() }
  }

  override fun createPanel(): DialogPanel {
    return panel {
      group(AgentThreadsBundle.message("settings.air.sessions.list.group")) {
        renderCheckboxSetting(this, agentThreadsCurrentProjectOnlySetting())
        renderCheckboxSettings(this, AgentSettingsContributors.checkboxSettings())
      }
      group(AgentThreadsBundle.message("settings.air.sessions.windows.tabs.group")) {
        if (isAgentSessionsWindowAvailable()) {
          renderCheckboxSetting(this, openSessionsInAgentSessionsWindowSetting())
        }
        renderCheckboxSetting(this, agentSessionsNumberShortcutSetting())
        renderCheckboxSetting(this, compactMainToolbarNewSessionSetting())
        renderCheckboxSettings(this, agentSettingsComponentCheckboxes("air.threadView"))
      }
      group(AgentThreadsBundle.message("settings.air.sessions.indicators.group")) {
        renderChoiceSetting(this, agentActivityPlacementSetting())
        renderCheckboxSettings(this, agentSettingsComponentCheckboxes("air.activity"))
        renderCheckboxSettings(this, agentSettingsComponentCheckboxes("air.status.bar.widgets"))
      }
      // Merged components not owned by the sessions page are rendered after the fixed groups;
      // components the page owns are skipped by this loop.
      for (component in mergedAgentSettingsComponents()) {
        if (!component.isOwnedBySessionsPage()) {
          renderSettingsComponent(this, component)
        }
      }
      configurables.forEach { appendDslConfigurable(it) }
    }
  }

  override fun apply() {
    // Modification is read before super.apply(), because once the bound values are applied the
    // panel no longer reports itself as modified.
    val wasModified = isModified()
    super.apply()
    if (wasModified) {
      persistSettings()
    }
  }
}
