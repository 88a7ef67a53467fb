/*
 * A tool entry event that carries a reported compaction and identifies itself as
 * CheckpointCreated.
 */
package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
public data class SessionCheckpointCreated(val compaction: SessionReportedCompaction) : SessionEventBody.Tool.Entry {
  override val type: SessionEventType
    get() = SessionEventType.CheckpointCreated
}
