/*
 * A tool entry event that carries a reported diff; its type is always DiffReady.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionDiffReady(
  val diff: SessionReportedDiff,
) : SessionEventBody.Tool.Entry {
  override val type: SessionEventType get() = SessionEventType.DiffReady
}
