/*
 * Holds an immutable view of listed and openable project rows plus the desktop task target. Its
 * lookup maps are built once at construction, so id and path lookups need no scan.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionLogPathKey

internal data class AirMobileProjectCatalogueSnapshot internal constructor(
  val projects: List<AirMobileProjectTarget>,
  val openable: List<AirMobileProjectTarget> = emptyList(),
  val desktopTaskTarget: AirMobileDesktopTaskTarget = AirMobileDesktopTaskTarget.None,
) {
  /**
   * On duplicate keys, associateBy keeps the last row.
   */
  private val targetsById: Map<String, AirMobileProjectTarget> = projects.associateBy { it.wire.projectId }
  private val targetsByPathKey: Map<SessionLogPathKey, AirMobileProjectTarget> = projects.associateBy { it.pathKey }
  private val openableById: Map<String, AirMobileProjectTarget> = openable.associateBy { it.wire.projectId }
  fun resolve(projectId: String): AirMobileProjectTarget? = targetsById[projectId]
  fun targetOf(pathKey: SessionLogPathKey): AirMobileProjectTarget? = targetsByPathKey[pathKey]
  fun resolveOpenable(projectId: String): AirMobileProjectTarget? = openableById[projectId]

  fun lists(target: AirMobileProjectTarget): Boolean =
    resolve(target.wire.projectId) != null || projects.any { listed -> listed.workspaceId == target.workspaceId }
}
