package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * The IDE-backed archive: it resolves the session's desktop thread row and hands it to the IDE to
 * archive. A session whose row names no agent is refused.
 */
internal class AirMobileIdeSessionArchiver(
  private val archiveTarget: suspend (ArchiveThreadTarget) -> AirMobileArchiveResult = ::archiveThroughIde,
  private val desktopRowTarget: (LocalSessionIdentity, SessionWorkspaceId) -> ArchiveThreadTarget.Thread = ::desktopRowTargetOf,
) : AirMobileSessionArchiver {
  override suspend fun archive(ref: SessionRef): AirMobileArchiveResult {
    // With two arguments this calls the top-level row lookup; the archiveTarget property takes
    // only the resolved target. A null row means no agent, so the IDE is never asked.
    val target = archiveTarget(
      ref, desktopRowTarget,
    ) ?: return AirMobileArchiveResult.Refused(null)
    // The IDE's result is returned unchanged.
    return archiveTarget(target)
  }
}
