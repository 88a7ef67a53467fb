/*
 * Wraps a reported diff as a tool entry event whose type is always FileChangeDetected.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class SessionFileChangeDetected(
  val diff: SessionReportedDiff,
) : SessionEventBody.Tool.Entry {
  override val type: SessionEventType
    get() = SessionEventType.FileChangeDetected
}
