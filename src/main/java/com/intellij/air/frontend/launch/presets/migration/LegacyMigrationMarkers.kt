/*
 * Records whether legacy migration has run; a new marker starts as not migrated.
 */
package com.intellij.air.frontend.launch.presets.migration

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal data class LegacyMigrationMarkers(
  val migrated: Boolean = false,
)
