/*
 * Groups the legacy launch profile state, the UI preferences state, two boolean launch preferences
 * and the migration markers into one value.
 */
package com.intellij.air.frontend.launch.presets.migration

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class LegacyLaunchStates(
  val launchProfileState: LegacyLaunchProfileStateService.LaunchProfileState,
  val uiPreferencesState: LegacyUiPreferencesStateService.UiPreferencesState,
  val preferTerminalSurface: Boolean,
  val useLastUsedForNewSessions: Boolean,
  val markers: LegacyMigrationMarkers,
)
