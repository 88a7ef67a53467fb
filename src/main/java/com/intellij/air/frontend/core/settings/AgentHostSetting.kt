/*
 * Lists the on/off agent host settings; both the group property and withChoice switch over every
 * entry, so each new entry needs a branch in both.
 */
package com.intellij.air.frontend.core.settings

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentHostSetting {
  AGENT_AUTO_UPDATE_ENABLED,
  PREVENT_SYSTEM_SLEEP_WHILE_WORKING,
  OPEN_AGENT_EDITOR_IN_IDE,
  TERMINAL_IDE_SKILLS_ENABLED,
  CHANGED_FILES_ENABLED,
  CHANGES_ATTRIBUTION_ENABLED,
  COST_ENABLED,
  OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW,
  CURRENT_PROJECT_ONLY,
}
