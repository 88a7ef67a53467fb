package com.intellij.air.frontend.core.settings

import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus

/**
 * Whether the agent session list shows each session's changed files.
 */
@ApiStatus.Internal
fun sessionListShowsChangedFiles(
  settings: AgentHostSettings = service<AgentHostSettingsState>().state.value,
): Boolean = settings[AgentHostSetting.CHANGED_FILES_ENABLED]

/**
 * Whether the agent session list shows a time beside each session row,
 * read from the session placement settings.
 */
@ApiStatus.Internal
fun sessionListShowsTime(
  settings: AgentHostSettings = service<AgentHostSettingsState>().state.value,
): Boolean = settings.sessionPlacement.sessionList.showTime
