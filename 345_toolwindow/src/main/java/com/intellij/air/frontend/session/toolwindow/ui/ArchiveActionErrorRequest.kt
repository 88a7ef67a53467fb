/*
 * Holds a generation number together with the set of session ids affected by an archive action
 * error.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId

internal data class ArchiveActionErrorRequest(
  val generation: Long,
  val sessionIds: Set<SessionId>,
)
