package com.intellij.air.backend.mobile.ahp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.openapi.diagnostic.logger
import org.jetbrains.annotations.ApiStatus

/**
 * The refs of the served sessions.
 */
@ApiStatus.Internal
internal fun List<AirAhpServedSession>.refs(): List<SessionRef> = map { it.ref }

/**
 * One session's catalogue row: [AirAhpCatalogueRow.Whole] for an [AirAhpServedSession.Active] session
 * owned by the live runtime, otherwise its compact row, if there is one.
 */
@ApiStatus.Internal
internal fun AirAhpCatalogueSource.rowOf(session: AirAhpServedSession): AirAhpCatalogueRow? {
  val ref = session.ref
  // A session gets a whole row only when it is active and owned by the live runtime. Any other
  // session falls back to its compact row, which may be null.
  if (session is AirAhpServedSession.Active && ownedByLiveRuntime(ref)) {
    return AirAhpCatalogueRow.Whole(ref, projection(ref))
  }
  return compactRow(ref)
}

@ApiStatus.Internal
internal fun AirAhpCatalogueSource.catalogueReadsOf(served: List<AirAhpServedSession>): AirAhpCatalogueReads {
  // Each session yields at most one row, so served.size is the most rows can reach.
  val rows = ArrayList<AirAhpCatalogueRow>(served.size)
  val unreadable = ArrayList<SessionRef>()
  for (session in served) {
    // One failing session is logged and listed as unreadable, so it never aborts the catalogue
    // read for the others.
    val row = try {
      rowOf(session)
    }
    catch (failure: Throwable) {
      LOG.warn(
        "AHP could not read the session ${session.ref.localSessionId.value} for the catalogue: ${failure.stackTraceToString()}")
      unreadable += session.ref
      continue
    }
    // A session without a row is skipped, not reported as unreadable.
    row?.let(rows::add)
  }
  return AirAhpCatalogueReads(rows, unreadable)
}

private val LOG = logger<AirAhpSessionCatalog>()

/** The uuid of a Session or Chat channel, `null` for any other channel. */
internal fun AirAhpChannel.sessionOrChatUuid(): String? = when (this) {
  is AirAhpChannel.Session -> uuid
  is AirAhpChannel.Chat -> uuid
  else -> null
}
