/*
 * Builds the sessions settings page from three fixed groups, then contributor components and
 * contributor configurables below them. Host-backed rows come from a per-panel
 * AgentHostSettingRows and are tied to the page disposable once the panel exists, while plain
 * checkbox and choice rows bind directly. Applying calls the injected persist callback only when
 * something changed.
 */
package com.intellij.air.settings

import com.intellij.air.frontend.core.airShowsOptionalFeature
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.options.BoundCompositeSearchableConfigurable
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import kotlinx.coroutines.CoroutineScope

internal class AgentSessionViewSettingsConfigurable internal constructor(
  private val persistSettings: () -> Unit,
  private val hostSettingRows: AgentHostSettingRowsFactory,
) : BoundCompositeSearchableConfigurable<UnnamedConfigurable>(
  AgentThreadsBundle.message("settings.air.thread.view.group"),
  "settings.air",
  ID,
) {
  /**
   * Production path: persisting saves settings for remote development on the given scope.
   */
  constructor(coroutineScope: CoroutineScope) : this(
    persistSettings = { saveAgentSettingsForRemoteDevelopment(coroutineScope) },
    hostSettingRows = AgentHostSettingRowsFactory(coroutineScope),
  )

  /**
   * Contributors that return null add no child configurable.
   */
  override fun createConfigurables(): List<UnnamedConfigurable> = AgentSettingsContributors.all().mapNotNull { contributor ->
    contributor.createSessionConfigurable()
  }

  override fun createPanel(): DialogPanel {
    val hostRows = hostSettingRows.create()
    return panel {
      group(AgentThreadsBundle.message("settings.air.sessions.list.group")) {
        hostRows.render(this, agentThreadsCurrentProjectOnlySetting())
        // The attribution row appears only when the VCS optional feature is shown.
        if (airShowsOptionalFeature(AirOptionalFeature.VCS)) {
          hostRows.render(this, sessionChangesAttributionSetting())
        }
        hostRows.render(this, threadCostSetting())
        renderCheckboxSetting(this, openOnSingleClickSetting())
        renderCheckboxSetting(this, alwaysSelectOpenedSessionSetting())
        hostRows.render(this, sleepPreventionSetting())
        renderCheckboxSettings(this, AgentSettingsContributors.checkboxSettings())
      }

      group(AgentThreadsBundle.message("settings.air.sessions.windows.tabs.group")) {
        hostRows.render(this, openSessionsInAgentSessionsWindowSetting())
        renderCheckboxSetting(this, compactMainToolbarNewSessionSetting())
        renderCheckboxSettings(this, agentSettingsComponentCheckboxes("air.threadView"))
      }

      group(AgentThreadsBundle.message("settings.air.sessions.indicators.group")) {
        renderChoiceSetting(this, agentActivityPlacementSetting())
        renderCheckboxSettings(this, agentSettingsComponentCheckboxes("air.activity"))
        renderCheckboxSettings(this, agentSettingsComponentCheckboxes("air.status.bar.widgets"))
      }

      // Only components not owned by the sessions page render here, after the fixed groups.
      for (component in mergedAgentSettingsComponents()) {
        if (!component.isOwnedBySessionsPage()) renderSettingsComponent(component)
      }

      configurables.forEach { configurable ->
        appendDslConfigurable(configurable)
      }
    }.also {
      // Same order as the base page: rows follow the first host value only after layout, under the
      // page disposable.
      hostRows.followFirstHostValue(checkNotNull(disposable))
    }
  }

  override fun apply() {
    // Read before super.apply(), which stores the bound values and would leave nothing reported as
    // modified; an unchanged page triggers no save.
    val wasModified = isModified
    super.apply()
    if (wasModified) {
      persistSettings()
    }
  }

  companion object {
    const val ID: String = "com.intellij.air.settings.sessionView"
  }
}
