/*
 * Defines the individual setting descriptors used by the sessions settings page. Each descriptor
 * pairs localized text and a description with get and set lambdas that look up the AgentSettings
 * service on every call. Some setters do more than store the value, such as bumping
 * ActivityTracker or delegating to applyAgentSessionsWindowChoice. A separate helper saves
 * settings for remote development.
 */
@file:JvmName("AgentSessionViewSettingsConfigurableKt")

package com.intellij.air.settings

import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.configurationStore.saveSettingsForRemoteDevelopment
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.components.service
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.annotations.ApiStatus.Internal

/**
 * Delegates to the platform save routine, passing the caller's scope and the application.
 */
@Internal
fun saveAgentSettingsForRemoteDevelopment(coroutineScope: CoroutineScope) {
  saveSettingsForRemoteDevelopment(coroutineScope, application)
}

internal fun agentThreadsCurrentProjectOnlySetting(): AgentCheckboxSetting {
  return AgentCheckboxSetting(
    text = AgentThreadsBundle.message("settings.air.agent.threads.current.project.only"),
    description = AgentThreadsBundle.message("settings.air.agent.threads.current.project.only.description"),
    get = { service<AgentSettings>().agentThreadsCurrentProjectOnly },
    set = { service<AgentSettings>().agentThreadsCurrentProjectOnly = it },
  )
}

/**
 * Choices come from every AgentActivityPlacement entry in declaration order. Setting a value goes
 * through applyAgentActivityPlacement, which ignores unchanged values.
 */
internal fun agentActivityPlacementSetting(): AgentChoiceSetting<AgentActivityPlacement> {
  return AgentChoiceSetting(
    text = AgentThreadsBundle.message("settings.air.activity.placement"),
    description = AgentThreadsBundle.message("settings.air.activity.placement.description"),
    choices = AgentActivityPlacement.entries,
    label = ::agentActivityPlacementLabel,
    get = { service<AgentSettings>().agentActivityPlacement },
    set = ::applyAgentActivityPlacement,
  )
}

/**
 * Unlike the placement setter, this setter bumps ActivityTracker after every write, including
 * writes of an unchanged value.
 */
internal fun compactMainToolbarNewSessionSetting(): AgentCheckboxSetting {
  return AgentCheckboxSetting(
    text = AgentThreadsBundle.message("settings.air.compact.new.session.button"),
    description = AgentThreadsBundle.message("settings.air.compact.new.session.button.description"),
    get = { service<AgentSettings>().compactNewSessionButtonInMainToolbar },
    set = { isCompact ->
      service<AgentSettings>().compactNewSessionButtonInMainToolbar = isCompact
      ActivityTracker.getInstance().inc()
    }
  )
}

/**
 * The setter hands the chosen value to applyAgentSessionsWindowChoice instead of writing the field
 * itself, while the getter reads openSessionsInAgentSessionsWindow directly.
 */
internal fun openSessionsInAgentSessionsWindowSetting(): AgentCheckboxSetting {
  return AgentCheckboxSetting(
    text = AgentThreadsBundle.message("settings.air.thread.view.open.in.separate.window"),
    description = AgentThreadsBundle.message("settings.air.thread.view.open.in.separate.window.description"),
    get = { service<AgentSettings>().openSessionsInAgentSessionsWindow },
    set = { isOpenSessionsInAgentSessionsWindow ->
      applyAgentSessionsWindowChoice(isOpenSessionsInAgentSessionsWindow)
    },
  )
}

internal fun agentSessionsNumberShortcutSetting(): AgentCheckboxSetting {
  return AgentCheckboxSetting(
    text = agentSessionsNumberShortcutSettingText(),
    description = AgentThreadsBundle.message("settings.air.agent.sessions.number.shortcut.description"),
    get = { service<AgentSettings>().agentSessionsNumberShortcutEnabled },
    set = { service<AgentSettings>().agentSessionsNumberShortcutEnabled = it },
  )
}

/**
 * Builds the checkbox label around a platform-specific shortcut, "meta 2" on macOS and "alt 2"
 * elsewhere. KeymapUtil formats that shortcut for display, and the result is inserted into the
 * bundle message as its argument.
 */
fun agentSessionsNumberShortcutSettingText(): String {
  val shortcut = KeyboardShortcut.fromString(
    if (SystemInfoRt.isMac) {
      "meta 2"
    } else {
      "alt 2"
    }
  )
  return AgentThreadsBundle.message("settings.air.agent.sessions.number.shortcut", KeymapUtil.getShortcutText(shortcut!!))
}
