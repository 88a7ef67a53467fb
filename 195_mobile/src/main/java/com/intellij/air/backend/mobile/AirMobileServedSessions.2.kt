package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueRow
import com.intellij.air.backend.mobile.ahp.AirAhpServedSession
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.PersistentSessionProjectionStore
import com.intellij.air.backend.session.log.SessionLog
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.StructuredSessionRowMapper
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.core.models.SessionListProjection
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionRuntimeBinding
import com.intellij.air.shared.session.core.models.SessionState
import com.intellij.air.shared.session.core.models.SessionStatus
import com.intellij.air.shared.session.events.RuntimeKind

/**
 * Classifies one persisted session for the mobile catalogue from its projection summary: only ACP sessions
 * that are not on a cloud launch target are exposed, as Done when archived and Active otherwise. Any other
 * session gives null and contributes no entry.
 */
public fun PersistentSessionProjectionStore.mobileExposureOf(ref: SessionRef): AirAhpServedSession? {
  // Sessions are looked up by the id carried in the reference.
  val id = ref.sessionId
  // Any runtime kind other than Acp ends the check here, so the session gets no catalogue entry.
  if (summaryRuntimeKind(id) != RuntimeKind.Acp) {
    return null
  }
  val launchTargetId = summaryLaunchTargetId(id)
  // A missing launch-target id counts as not cloud, so the session stays exposed.
  if (launchTargetId != null && isCloudLaunchTarget(launchTargetId)) {
    return null
  }
  return when {
    // Comparing with true sends an unknown archival flag (null) to Active, not Done.
    summaryArchived(id) == true -> AirAhpServedSession.Done(ref)
    else -> AirAhpServedSession.Active(ref)
  }
}

/**
 * Lists the exposed sessions of one path key in the order of the log's thread ids. Sessions that
 * give no exposure are left out.
 */
private fun exposedSessionsIn(pathKey: String): List<AirAhpServedSession> {
  val log = SessionLog.forKey(pathKey)
  // The log supplies the ids, and the projection store of the same key classifies each one.
  val projections = SessionProjectionAccess.forKey(pathKey).store
  return buildList {
    for (id in log.threadIds()) {
      val ref = SessionRef(pathKey, id, null)
      // `continue` skips the add when there is no exposure, so the list never holds null.
      add(projections.mobileExposureOf(ref) ?: continue)
    }
  }
}

/**
 * The catalogue's compact row for one session, its status computed by the desktop row mapper [desktopRows].
 */
internal fun SessionListProjection.asCatalogueRow(
  ref: SessionRef,
  desktopRows: StructuredSessionRowMapper,
): AirAhpCatalogueRow.Compact = AirAhpCatalogueRow.Compact(
  ref,
  asCatalogueProjection(),
  desktopRows.status(ref.pathKey, this, false),
)

/**
 * The desktop row mapper, asking [sessions] whether a live runtime owns a session.
 */
internal fun desktopRowsOf(sessions: AirMobileServedSessions): StructuredSessionRowMapper =
  StructuredSessionRowMapper(ownedByLiveRuntime = sessions::ownedByLiveRuntime)

/**
 * Re-shapes a catalogue listing into a session projection: the thread's id, title, runtime kind, timestamps
 * and archival flag fill the state, joined by the trimmed runtime binding, the chained session and the
 * published flag; every other field keeps its default.
 */
public fun SessionListProjection.asCatalogueProjection(): SessionProjection = SessionProjection(
  state = SessionState(
    sessionId = thread.id,
    sessionTitle = thread.title,
    status = SessionStatus.WaitingForUser,
    runtimeKind = thread.runtimeKind,
    displayOrderAtMs = thread.displayOrderAt,
    providerUpdatedAtMs = thread.providerUpdatedAt,
    ended = thread.archived,
    userMessageAtMs = thread.lastUserPromptAt,
  ),
  runtimeBinding = catalogueBindingOf(runtimeBinding),
  chainedSessionId = chainedSession,
  published = published,
)

/**
 * Keeps only the runtime kind, agent id and launch-target id of the binding; every other field keeps its
 * default.
 */
private fun catalogueBindingOf(binding: SessionRuntimeBinding?): SessionRuntimeBinding? =
  binding?.let {
    SessionRuntimeBinding(
      runtimeKind = it.runtimeKind,
      agentId = it.agentId,
      launchTargetId = it.launchTargetId,
    )
  }
