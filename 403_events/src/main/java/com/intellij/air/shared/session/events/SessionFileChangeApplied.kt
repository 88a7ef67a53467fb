/*
 * Wraps a reported diff as a tool entry event whose type is always FileChangeApplied.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class SessionFileChangeApplied(
  val diff: SessionReportedDiff,
) : SessionEventBody.Tool.Entry {
  override val type: SessionEventType
    get() = SessionEventType.FileChangeApplied
}
