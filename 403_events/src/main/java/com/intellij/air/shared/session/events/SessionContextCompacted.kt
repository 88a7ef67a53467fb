/*
 * A tool entry event that carries a reported compaction and identifies itself as ContextCompacted.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class SessionContextCompacted(val compaction: SessionReportedCompaction) : SessionEventBody.Tool.Entry {
  override val type: SessionEventType
    get() = SessionEventType.ContextCompacted
}
