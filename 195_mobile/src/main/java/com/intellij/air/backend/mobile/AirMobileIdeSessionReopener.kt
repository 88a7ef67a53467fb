package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpPendingWrite
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * The IDE-backed reopen: it resolves the session's desktop thread row and asks the reopen service
 * to reopen it in the session's project, waiting for the answer. A session whose row names no agent,
 * or a reopen the IDE does not carry out, is refused.
 */
internal class AirMobileIdeSessionReopener(
  private val reopenService: AirMobileReopenService = AirMobileReopenServiceImpl,
  private val desktopRowTarget: (LocalSessionIdentity, SessionWorkspaceId) -> ArchiveThreadTarget.Thread = ::desktopRowTargetOf,
) : AirMobileSessionReopener {
  override suspend fun reopen(ref: SessionRef): AirAhpPendingWrite {
    // A row without an agent is refused before the reopen service is asked.
    val target = archiveTarget(ref, desktopRowTarget) ?: return AirAhpPendingWrite.Refused(
      "this session names no agent that could reopen it")
    // Suspends until the IDE answers, reopening in the project taken from the session's path key.
    val reopened = reopenService.reopen(target, ref.pathKey.projectPath).await()
    if (reopened) return AirAhpPendingWrite.Applied(emptyList())
    // A false answer covers both an IDE refusal and another open of this session still running.
    return AirAhpPendingWrite.Refused(
      "the IDE did not reopen this session; the desktop names the reason, or another open of it still runs")
  }
}
