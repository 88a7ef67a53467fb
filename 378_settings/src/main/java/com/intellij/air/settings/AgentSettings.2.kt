/*
 * Resolves the effective value of each agent setting from a SettingsState whose fields are
 * nullable, where null means the user never set the option. Most getters fall back to a private
 * constant default with the elvis operator. A few derive their value from elsewhere instead:
 * another setting, a JVM system property, or a legacy flag. The two helpers at the end go the
 * other way and turn a value equal to its default back into null.
 */
package com.intellij.air.settings

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
const val AGENT_SETTINGS_STORAGE_FILE = "agent.xml"

/**
 * A default applies only when the stored field is null, so a stored false still overrides a true
 * default here.
 */
private const val COLOR_TABS_BY_SOURCE_PROJECT_DEFAULT = true
/**
 * Key of the JVM system property checked by agentSessionsNumberShortcutEnabledValue.
 */
private const val INTEGRATION_TEST_PROPERTY = "idea.is.integration.test"
private const val OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW_DEFAULT = false
private const val OPEN_CHAT_IN_TOOL_WINDOW_DEFAULT = false
private const val AGENT_SESSIONS_NUMBER_SHORTCUT_ENABLED_DEFAULT = true
private const val COMPACT_NEW_SESSION_BUTTON_IN_MAIN_TOOLBAR_DEFAULT = false
private const val THREAD_TIME_PRESENTATION_ENABLED_DEFAULT = true
private const val THREAD_COST_PRESENTATION_ENABLED_DEFAULT = false
private const val SESSION_SUB_AGENTS_ENABLED_DEFAULT = false
private const val SESSION_CHANGED_FILES_ENABLED_DEFAULT = true
private const val SESSION_CHANGED_FILES_SHOW_PATH_DEFAULT = false
private const val SESSION_CHANGED_FILES_GROUP_BY_DIRECTORY_DEFAULT = false
private const val THREAD_OUTGOING_COMMITS_ENABLED_DEFAULT = false
private const val PREVENT_SYSTEM_SLEEP_WHILE_WORKING_DEFAULT = true
private const val ALWAYS_SELECT_OPENED_SESSION_DEFAULT = false
private const val GROUP_WORKFLOW_MESSAGES_DEFAULT = true
private const val PROMPT_AUTO_CLOSE_DEFAULT = true
private const val USE_LAST_USED_LAUNCH_PROFILE_DEFAULT = true
private const val AGENT_AUTO_UPDATE_ENABLED_DEFAULT = true
private const val AIR_SOUNDS_ENABLED_DEFAULT = true
private const val AGENT_FINISHED_SOUND_DEFAULT = true
private const val AGENT_ERROR_SOUND_DEFAULT = true
private const val AGENT_NEEDS_INPUT_SOUND_DEFAULT = true
private const val DICTATION_SOUNDS_DEFAULT = true

@ApiStatus.Internal
fun AgentSettings.SettingsState.colorTabsBySourceProjectValue(): Boolean =
  colorTabsBySourceProject ?: COLOR_TABS_BY_SOURCE_PROJECT_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.openSessionsInAgentSessionsWindowValue(): Boolean =
  openSessionsInAgentSessionsWindow ?: OPEN_SESSIONS_IN_AGENT_SESSIONS_WINDOW_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.openChatInToolWindowValue(): Boolean =
  openChatInToolWindow ?: OPEN_CHAT_IN_TOOL_WINDOW_DEFAULT

/**
 * With no stored value, this is the inverse of the resolved open-in-sessions-window setting. If
 * both are unset, that setting resolves to false and this returns true. If it is stored as true
 * and this is unset, this returns false.
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.agentThreadsCurrentProjectOnlyValue(): Boolean =
  agentThreadsCurrentProjectOnly ?: !openSessionsInAgentSessionsWindowValue()

/**
 * parseBoolean yields true only for "true" in any case, and false for an unset property (null).
 * When the property is true, the result is false whatever is stored, and short-circuiting skips
 * the stored field. Otherwise the stored value or its true default decides.
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.agentSessionsNumberShortcutEnabledValue(): Boolean =
  !java.lang.Boolean.parseBoolean(System.getProperty(INTEGRATION_TEST_PROPERTY)) &&
  (agentSessionsNumberShortcutEnabled ?: AGENT_SESSIONS_NUMBER_SHORTCUT_ENABLED_DEFAULT)

/**
 * A three-step chain. An explicit placement wins even if the legacy flag is true. Otherwise a
 * legacy flag of true maps to BOTH. A legacy flag that is false or null falls through to
 * AGENT_ACTIVITY_PLACEMENT_DEFAULT.
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.agentActivityPlacementValue(): AgentActivityPlacement =
  agentActivityPlacement
    ?: legacyMainToolbarActivityPlacement(showAgentActivityInMainToolbar)
    ?: AGENT_ACTIVITY_PLACEMENT_DEFAULT

// Maps the legacy main toolbar flag to a placement; null when the flag isn't set to true.
internal fun legacyMainToolbarActivityPlacement(showAgentActivityInMainToolbar: Boolean?): AgentActivityPlacement? {
  // Comparing with true is needed because the flag is Boolean?. Both null and false return null,
  // which lets the caller's elvis chain go on to the default.
  return if (showAgentActivityInMainToolbar == true) {
    AgentActivityPlacement.BOTH
  }
  else {
    null
  }
}

@ApiStatus.Internal
fun AgentSettings.SettingsState.compactNewSessionButtonInMainToolbarValue(): Boolean =
  compactNewSessionButtonInMainToolbar ?: COMPACT_NEW_SESSION_BUTTON_IN_MAIN_TOOLBAR_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.threadTimePresentationEnabledValue(): Boolean =
  threadTimePresentationEnabled ?: THREAD_TIME_PRESENTATION_ENABLED_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.threadCostPresentationEnabledValue(): Boolean =
  threadCostPresentationEnabled ?: THREAD_COST_PRESENTATION_ENABLED_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionSubAgentsEnabledValue(): Boolean =
  sessionSubAgentsEnabled ?: SESSION_SUB_AGENTS_ENABLED_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionChangedFilesEnabledValue(): Boolean =
  sessionChangedFilesEnabled ?: SESSION_CHANGED_FILES_ENABLED_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionChangedFilesShowPathValue(): Boolean =
  sessionChangedFilesShowPath ?: SESSION_CHANGED_FILES_SHOW_PATH_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionChangedFilesGroupByDirectoryValue(): Boolean =
  sessionChangedFilesGroupByDirectory ?: SESSION_CHANGED_FILES_GROUP_BY_DIRECTORY_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.threadOutgoingCommitsEnabledValue(): Boolean =
  threadOutgoingCommitsEnabled ?: THREAD_OUTGOING_COMMITS_ENABLED_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.preventSystemSleepWhileWorkingValue(): Boolean =
  preventSystemSleepWhileWorking ?: PREVENT_SYSTEM_SLEEP_WHILE_WORKING_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.alwaysSelectOpenedSessionValue(): Boolean =
  alwaysSelectOpenedSession ?: ALWAYS_SELECT_OPENED_SESSION_DEFAULT

/**
 * threadGuiSettings is dereferenced without a safe call, so only its inner field can be null here;
 * promptSettings and soundSettings below are read the same way.
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.groupWorkflowMessagesValue(): Boolean =
  threadGuiSettings.groupWorkflowMessages ?: GROUP_WORKFLOW_MESSAGES_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.promptAutoCloseValue(): Boolean =
  promptSettings.autoClose ?: PROMPT_AUTO_CLOSE_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.agentAutoUpdateEnabledValue(): Boolean =
  agentAutoUpdateEnabled ?: AGENT_AUTO_UPDATE_ENABLED_DEFAULT

/**
 * The per-event sound getters below resolve on their own and do not consult this flag.
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.airSoundsEnabledValue(): Boolean =
  soundSettings.airSoundsEnabled ?: AIR_SOUNDS_ENABLED_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.agentFinishedSoundEnabledValue(): Boolean =
  soundSettings.agentFinished ?: AGENT_FINISHED_SOUND_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.agentErrorSoundEnabledValue(): Boolean =
  soundSettings.agentError ?: AGENT_ERROR_SOUND_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.agentNeedsInputSoundEnabledValue(): Boolean =
  soundSettings.agentNeedsInput ?: AGENT_NEEDS_INPUT_SOUND_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.dictationSoundsEnabledValue(): Boolean =
  soundSettings.dictation ?: DICTATION_SOUNDS_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.useLastUsedLaunchProfileForNewSessionsValue(): Boolean =
  promptSettings.useLastUsedLaunchProfileForNewSessions ?: USE_LAST_USED_LAUNCH_PROFILE_DEFAULT

/**
 * Unlike the other getters, this one has no fallback, so null passes through to the caller
 * unchanged.
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.defaultNewSessionPickIdValue(): String? =
  promptSettings.defaultPickId

/**
 * The first element is show-path and the second is group-by-directory. Both default to false, so a
 * state with neither set gives (false, false).
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionChangedFilesPresentationValue(): Pair<Boolean, Boolean> =
  sessionChangedFilesShowPathValue() to sessionChangedFilesGroupByDirectoryValue()

@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionFilterModeValue(): SessionFilterMode =
  sessionFilterMode ?: SESSION_FILTER_MODE_DEFAULT

/**
 * A stored set is returned as is when non-null, so an empty stored set stays empty and does not
 * fall back to the default set.
 */
@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionIncludedStatusesValue(): Set<SessionStatusFilter> =
  sessionIncludedStatuses ?: SESSION_INCLUDED_STATUSES_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionGroupByValue(): SessionGroupBy =
  sessionGroupBy ?: SESSION_GROUP_BY_DEFAULT

@ApiStatus.Internal
fun AgentSettings.SettingsState.sessionsVisibleLimitValue(): SessionsVisibleLimit =
  sessionsVisibleLimit ?: SESSIONS_VISIBLE_LIMIT_DEFAULT

// Returns value, or null when it equals defaultValue.
internal fun nonDefaultBooleanValue(value: Boolean?, defaultValue: Boolean): Boolean? =
  value?.takeIf { it != defaultValue }

// Returns value, or null when it equals defaultValue.
internal fun <T> nonDefaultValue(value: T?, defaultValue: T): T? =
  value?.takeIf { it != defaultValue }
