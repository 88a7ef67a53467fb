/*
 * Session projection after a command, and whether its event was applied.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.log.models.SessionProjection

internal data class FollowUpCommandResult(
  val projection: SessionProjection,
  val applied: Boolean,
)
