/*
 * Holds the flat serialized settings state, where each field stays null when absent, and derives
 * whether any session-list option is present at all.
 */
package com.intellij.air.settings

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Legacy flat shape of the agent host settings state: every setting, including the session-list
 * options, is a top-level nullable field.
 */
@Serializable
@ApiStatus.Internal
data class AgentHostSettingsLegacyDto(
  val agentAutoUpdateEnabled: Boolean? = null,
  val preventSystemSleepWhileWorking: Boolean? = null,
  val changedFilesEnabled: Boolean? = null,
  val changesAttributionEnabled: Boolean? = null,
  val costEnabled: Boolean? = null,
  val openSessionsInAgentSessionsWindow: Boolean? = null,
  val currentProjectOnly: Boolean? = null,
  val sessionFilterMode: SessionFilterMode? = null,
  val sessionIncludedStatuses: Set<SessionStatusFilter>? = null,
  val sessionsVisibleLimit: SessionsVisibleLimit? = null,
  val sessionGroupBy: SessionGroupBy? = null,
  val sessionShowTime: Boolean? = null,
) {
  /**
   * True when at least one of the four filter fields is non-null; sessionShowTime is not counted,
   * so a DTO with only that field set yields false.
   */
  val holdsFilterOptions: Boolean
    get() = sessionFilterMode != null ||
      sessionIncludedStatuses != null ||
      sessionsVisibleLimit != null ||
      sessionGroupBy != null

  /**
   * Checks presence, not value: a DTO with only sessionShowTime = false still yields true.
   */
  val holdsSessionList: Boolean
    get() = holdsFilterOptions || sessionShowTime != null
}
