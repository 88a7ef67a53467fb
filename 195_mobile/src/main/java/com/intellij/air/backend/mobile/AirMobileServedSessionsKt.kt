@file:JvmName("AirMobileServedSessionsKt")

package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionEventLog
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionOutputReadDirection
import com.intellij.air.backend.session.log.models.SessionOutputReadRequest
import com.intellij.air.shared.core.thread.isCloudLaunchTarget

/**
 * The tail of session output that gets replayed: at most 256 KiB or 2000 records.
 */
internal val REPLAYED_OUTPUT_WINDOW: SessionOutputReadRequest =
  SessionOutputReadRequest(
    direction = SessionOutputReadDirection.Tail,
    maxBytes = 256 * 1024,
    maxRecords = 2000,
  )

/**
 * Whether a thread is an unarchived ACP thread that does not run on a cloud launch target,
 * read from the [SessionEventLog]'s persisted summary.
 */
fun SessionEventLog.isExposableToMobile(threadId: SessionId): Boolean {
  // Non-ACP and archived threads are rejected before the launch target is read.
  if (summaryRuntimeKind(threadId) != RuntimeKind.Acp) return false
  if (summaryArchived(threadId)) return false
  val launchTargetId = summaryLaunchTargetId(threadId)
  // A thread with no recorded launch target counts as local and is exposed.
  return launchTargetId == null || !isCloudLaunchTarget(launchTargetId)
}

/**
 * The exposable sessions in the session log under [pathKey].
 */
private fun exposableSessionsIn(pathKey: String): List<SessionRef> {
  // Every thread id in the store is checked; an empty store gives an empty list, and the order
  // follows threadIds().
  val log = SessionEventLog.forKey(pathKey)
  return log.eventStore.threadIds().mapNotNull { threadId ->
    val ref = SessionRef(pathKey = pathKey, threadId = threadId)
    ref.takeIf { log.isExposableToMobile(threadId) }
  }
}
