/*
 * Pairs a session workspace id with a project directory path.
 */
package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class AirControlLaunchTarget(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
)
