/*
 * Sessions-view settings are migrated from the legacy store and then read with defaults. Legacy
 * enum choices are stored as names and matched by exact name against the enum constants, so an
 * unrecognised name gives null and leaves the field unset. Each accessor returns the stored value
 * or a private default, and changedFilesPresentationValue pairs two of them for the changed-files
 * view.
 */
package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.LegacySessionsSettings
import com.intellij.air.settings.SessionFilterMode
import com.intellij.air.settings.SessionGroupBy
import com.intellij.air.settings.SessionStatusFilter
import com.intellij.air.settings.SessionsVisibleLimit
import org.jetbrains.annotations.ApiStatus

/**
 * Legacy values fill only fields that are null here, so a value already set is never replaced. For
 * activityPlacement the order is: the stored value, then the legacy placement name, then BOTH only
 * if showAgentActivityInMainToolbar is true. For example, an unknown legacy name with the toolbar
 * flag set to true gives BOTH, and with the flag null or false it gives null.
 */
fun AirSessionsSettings.SettingsState.withLegacyValues(
  legacy: LegacySessionsSettings,
): AirSessionsSettings.SettingsState {
  // For includedStatuses, recognised names are kept in stored order in a LinkedHashSet. A list
  // with one known name and one unknown name keeps only the known one. A non-empty list where no
  // name is known stays null, while an empty legacy list becomes an empty set.
  return copy(
    activityPlacement = activityPlacement
      ?: legacy.agentActivityPlacement?.let { persistedPlacement ->
        AgentActivityPlacement.values().firstOrNull { it.name == persistedPlacement }
      }
      ?: AgentActivityPlacement.BOTH.takeIf { legacy.showAgentActivityInMainToolbar == true },
    compactNewSessionButtonInMainToolbar = compactNewSessionButtonInMainToolbar
      ?: legacy.compactNewSessionButtonInMainToolbar,
    timePresentationEnabled = timePresentationEnabled ?: legacy.threadTimePresentationEnabled,
    changedFilesShowPath = changedFilesShowPath ?: legacy.sessionChangedFilesShowPath,
    changedFilesGroupByDirectory = changedFilesGroupByDirectory ?: legacy.sessionChangedFilesGroupByDirectory,
    followOpenedSession = followOpenedSession ?: legacy.alwaysSelectOpenedSession,
    filterMode = filterMode ?: legacy.sessionFilterMode?.let { persisted ->
      SessionFilterMode.values().firstOrNull { it.name == persisted }
    },
    includedStatuses = includedStatuses
      ?: legacy.sessionIncludedStatuses?.let { persistedStatuses ->
        persistedStatuses.mapNotNullTo(LinkedHashSet()) { persisted ->
          SessionStatusFilter.values().firstOrNull { it.name == persisted }
        }
          // stored names that are all unknown leave the statuses unset
          .takeUnless { it.isEmpty() && persistedStatuses.isNotEmpty() }
      },
    groupBy = groupBy ?: legacy.sessionGroupBy?.let { persisted -> SessionGroupBy.values().firstOrNull { it.name == persisted } },
    visibleLimit = visibleLimit ?: legacy.sessionsVisibleLimit?.let { persisted ->
      SessionsVisibleLimit.values().firstOrNull { it.name == persisted }
    },
  ).normalized()
}

/**
 * Null here means migration found no matching legacy name and no true toolbar flag.
 */
@ApiStatus.Internal
fun AirSessionsSettings.SettingsState.activityPlacementValue(): AgentActivityPlacement =
  activityPlacement ?: AGENT_ACTIVITY_PLACEMENT_DEFAULT

internal fun AirSessionsSettings.SettingsState.compactNewSessionButtonInMainToolbarValue(): Boolean =
  compactNewSessionButtonInMainToolbar ?: COMPACT_NEW_SESSION_BUTTON_IN_MAIN_TOOLBAR_DEFAULT

internal fun AirSessionsSettings.SettingsState.changedFilesShowPathValue(): Boolean =
  changedFilesShowPath ?: CHANGED_FILES_SHOW_PATH_DEFAULT

internal fun AirSessionsSettings.SettingsState.changedFilesGroupByDirectoryValue(): Boolean =
  changedFilesGroupByDirectory ?: CHANGED_FILES_GROUP_BY_DIRECTORY_DEFAULT

/**
 * The first value is show-path and the second is group-by-directory, so with both unset the result
 * is (false, true).
 */
@ApiStatus.Internal
fun AirSessionsSettings.SettingsState.changedFilesPresentationValue(): Pair<Boolean, Boolean> =
  changedFilesShowPathValue() to changedFilesGroupByDirectoryValue()

@ApiStatus.Internal
fun AirSessionsSettings.SettingsState.followOpenedSessionValue(): Boolean =
  followOpenedSession ?: FOLLOW_OPENED_SESSION_DEFAULT

@ApiStatus.Internal
fun AirSessionsSettings.SettingsState.showServiceSessionsValue(): Boolean =
  showServiceSessions ?: SHOW_SERVICE_SESSIONS_DEFAULT

@ApiStatus.Internal
fun AirSessionsSettings.SettingsState.multilineSessionRendererValue(): Boolean =
  multilineSessionRenderer ?: MULTILINE_SESSION_RENDERER_DEFAULT

@ApiStatus.Internal
fun AirSessionsSettings.SettingsState.classicalTreeViewValue(): Boolean =
  classicalTreeView ?: CLASSICAL_TREE_VIEW_DEFAULT

/**
 * Defaults apply only at read time when a field is null after migration, and they are not stored
 * back.
 */
private const val COMPACT_NEW_SESSION_BUTTON_IN_MAIN_TOOLBAR_DEFAULT = false
private const val CHANGED_FILES_SHOW_PATH_DEFAULT = false
private const val CHANGED_FILES_GROUP_BY_DIRECTORY_DEFAULT = true
private const val FOLLOW_OPENED_SESSION_DEFAULT = true
private const val SHOW_SERVICE_SESSIONS_DEFAULT = false
private const val MULTILINE_SESSION_RENDERER_DEFAULT = false
private const val CLASSICAL_TREE_VIEW_DEFAULT = false
