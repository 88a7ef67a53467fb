/*
 * Factories for the rows of the sessions settings page, plus a save helper. Host checkbox settings
 * carry only an AgentHostSetting key and message texts, and leave storage to the host rows that
 * render them. Plain checkbox and choice settings carry getter and setter lambdas that look up
 * UISettings or the AirSessionsSettings service at each call. Every factory returns a new
 * instance, with texts resolved when it is called.
 */
@file:JvmName("AgentSessionViewSettingsConfigurableKt")

package com.intellij.air.settings

import com.intellij.air.frontend.core.settings.AgentActivityPlacement
import com.intellij.air.frontend.core.settings.AgentHostSetting
import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.configurationStore.saveSettingsForRemoteDevelopment
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.components.service
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus

/**
 * Used by the sessions page's persist callback; passes the application together with the caller's
 * scope to the platform save routine.
 */
@ApiStatus.Internal
fun saveAgentSettingsForRemoteDevelopment(coroutineScope: CoroutineScope) {
  saveSettingsForRemoteDevelopment(coroutineScope, application)
}

/**
 * The value is read and written through the host rows under the CURRENT_PROJECT_ONLY key, not
 * through lambdas.
 */
internal fun agentThreadsCurrentProjectOnlySetting(): AgentHostCheckboxSetting {
  return AgentHostCheckboxSetting(
    setting = AgentHostSetting.CURRENT_PROJECT_ONLY,
    name = AgentThreadsBundle.message("settings.air.agent.threads.current.project.only"),
    description = AgentThreadsBundle.message("settings.air.agent.threads.current.project.only.description"),
  )
}

internal fun threadCostSetting(): AgentHostCheckboxSetting {
  return AgentHostCheckboxSetting(
    setting = AgentHostSetting.COST_ENABLED,
    name = AgentThreadsBundle.message("settings.air.thread.cost"),
    description = AgentThreadsBundle.message("settings.air.thread.cost.description"),
  )
}

/**
 * Bound to the IDE-wide UISettings preview-tab flag, so toggling it here also changes that flag
 * for the rest of the IDE.
 */
internal fun openOnSingleClickSetting(): AgentCheckboxSetting {
  return AgentCheckboxSetting(
    name = AgentThreadsBundle.message("settings.air.open.on.single.click"),
    description = AgentThreadsBundle.message("settings.air.open.on.single.click.description"),
    getValue = { UISettings.getInstance().openInPreviewTabIfPossible },
    setValue = { newValue -> UISettings.getInstance().openInPreviewTabIfPossible = newValue },
  )
}

/**
 * The service is looked up on each get and set, not captured when the setting is built.
 */
internal fun alwaysSelectOpenedSessionSetting(): AgentCheckboxSetting {
  return AgentCheckboxSetting(
    name = AgentThreadsBundle.message("settings.air.always.select.opened.session"),
    description = AgentThreadsBundle.message("settings.air.always.select.opened.session.description"),
    getValue = { service<AirSessionsSettings>().followOpenedSession },
    setValue = { newValue -> service<AirSessionsSettings>().followOpenedSession = newValue },
  )
}

/**
 * Host-backed like the other AgentHostCheckboxSetting factories; only the key and texts differ.
 */
internal fun sleepPreventionSetting(): AgentHostCheckboxSetting {
  return AgentHostCheckboxSetting(
    setting = AgentHostSetting.PREVENT_SYSTEM_SLEEP_WHILE_WORKING,
    name = AgentThreadsBundle.message("settings.air.prevent.system.sleep.while.working"),
    description = AgentThreadsBundle.message("settings.air.prevent.system.sleep.while.working.description"),
  )
}

/**
 * Rendered by the sessions page only when the VCS optional feature is shown.
 */
internal fun sessionChangesAttributionSetting(): AgentHostCheckboxSetting {
  return AgentHostCheckboxSetting(
    setting = AgentHostSetting.CHANGES_ATTRIBUTION_ENABLED,
    name = AgentThreadsBundle.message("settings.air.session.changes.attribution"),
    description = AgentThreadsBundle.message("settings.air.session.changes.attribution.description"),
  )
}

/**
 * Offers every AgentActivityPlacement entry in declaration order, labelled by
 * activityPlacementLabel, with the value kept in AirSessionsSettings.activityPlacement.
 */
internal fun agentActivityPlacementSetting(): AgentChoiceSetting<AgentActivityPlacement> {
  return AgentChoiceSetting(
    name = AgentThreadsBundle.message("settings.air.activity.placement"),
    description = AgentThreadsBundle.message("settings.air.activity.placement.description"),
    choices = AgentActivityPlacement.entries,
    labelProvider = { it.activityPlacementLabel() },
    getValue = { service<AirSessionsSettings>().activityPlacement },
    setValue = { newValue -> service<AirSessionsSettings>().activityPlacement = newValue },
  )
}

/**
 * Direct binding to AirSessionsSettings; placed in the windows and tabs group, not the list group.
 */
internal fun compactMainToolbarNewSessionSetting(): AgentCheckboxSetting {
  return AgentCheckboxSetting(
    name = AgentThreadsBundle.message("settings.air.compact.new.session.button"),
    description = AgentThreadsBundle.message("settings.air.compact.new.session.button.description"),
    getValue = { service<AirSessionsSettings>().compactNewSessionButtonInMainToolbar },
    setValue = { newValue -> service<AirSessionsSettings>().compactNewSessionButtonInMainToolbar = newValue },
  )
}

/**
 * Host-backed setting shown in the windows and tabs group of the sessions page.
 */
internal fun openSessionsInAgentSessionsWindowSetting(): AgentHostCheckboxSetting {
  return AgentHostCheckboxSetting(
    setting = AgentHostSetting.OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW,
    name = AgentThreadsBundle.message("settings.air.thread.view.open.in.separate.window"),
    description = AgentThreadsBundle.message("settings.air.thread.view.open.in.separate.window.description"),
  )
}
