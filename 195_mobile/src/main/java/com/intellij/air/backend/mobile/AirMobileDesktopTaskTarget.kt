package com.intellij.air.backend.mobile

import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * What the desktop last focused, for the mobile task-scoped collector. A sealed sum, NOT a nullable: either [None] or a
 * [Workspace] carrying its id.
 */
sealed interface AirMobileDesktopTaskTarget {
  /** No focused workspace. */
  data object None : AirMobileDesktopTaskTarget

  /** The desktop has [workspaceId] in view. */
  data class Workspace(val workspaceId: SessionWorkspaceId) : AirMobileDesktopTaskTarget
}
