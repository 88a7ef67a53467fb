/*
 * Holds the workspace, agent and launch target ids shared by sessions, and joins them with a
 * session reference into a thread archive target.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.service.ArchiveThreadTarget
import com.intellij.air.shared.core.identity.SessionWorkspaceId

class AirMobileBoundTarget(
  val workspaceId: SessionWorkspaceId,
  val agentId: String,
  val launchTargetId: String,
) {
  /**
   * Each call builds a new target, taking only the local session id value and local identity from
   * the reference.
   */
  fun archiveTargetOf(ref: SessionRef) = ArchiveThreadTarget.Thread(
    workspaceId = workspaceId,
    agentId = agentId,
    localSessionId = ref.localSessionId.value,
    launchTargetId = launchTargetId,
    sessionScopeIdentity = ref.localIdentity,
  )
}
