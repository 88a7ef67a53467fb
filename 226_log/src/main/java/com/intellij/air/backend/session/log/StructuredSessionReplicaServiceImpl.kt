/*
 * Reads and toggles the archived state of a local session by resolving its identity to a session
 * ref and using that ref's session log, always on the IO dispatcher. Reads only query the log,
 * while setArchived records an archive or unarchive event and then reports it to the runtime
 * adapters.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimeStateChange
import com.intellij.air.backend.session.api.SessionRuntimeStateChangeKind
import com.intellij.air.backend.session.api.StructuredSessionReplicaService
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StructuredSessionReplicaServiceImpl : StructuredSessionReplicaService {
  override suspend fun findMaterialized(identity: LocalSessionIdentity): SessionRef? = withContext(Dispatchers.IO) {
    val ref = identity.toSessionRef()
    ref.sessionLog.findMaterializedSession(ref.sessionId)
  }

  override suspend fun isArchived(identity: LocalSessionIdentity): Boolean? = withContext(Dispatchers.IO) {
    val ref = identity.toSessionRef()
    // Returns null when no summary exists; a summary whose archived flag is null counts as not
    // archived.
    ref.sessionLog.structuredLocalSessionSummary(ref.sessionId)?.let { it.archived == true }
  }

  override suspend fun setArchived(identity: LocalSessionIdentity, archived: Boolean): Boolean = withContext(Dispatchers.IO) {
    val ref = identity.toSessionRef()
    val service = ref.sessionLog
    // Unknown or unsummarized sessions yield false without recording anything.
    if (service.findMaterializedSession(ref.sessionId) == null) return@withContext false
    val summary = service.structuredLocalSessionSummary(ref.sessionId) ?: return@withContext false
    // No-op success: for example, archived null with a request of false returns true and records
    // no event.
    if ((summary.archived == true) == archived) return@withContext true
    val event = service.recordEvent(
      ref.sessionId,
      EventSource.Ide,
      if (archived) SessionEventType.ThreadArchived else SessionEventType.ThreadUnarchived,
    )
    // Runs only after the event is recorded, passing that event's seq with the change.
    AgentSessionRuntimeAdapters.durableStateChanged(
      SessionRuntimeStateChange(
        ref,
        if (archived) {
          SessionRuntimeStateChangeKind.ARCHIVED
        } else {
          SessionRuntimeStateChangeKind.UNARCHIVED
        },
        event.seq,
      )
    )
    true
  }
}
