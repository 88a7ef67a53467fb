package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.runtime.state.AgentThreadViewPendingSurfaceSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService

// Re-keys the pending surfaces of a source from workspace ids to legacy source project paths.
private suspend fun pendingSurfacesByLegacyPath(
  sourceKey: AgentThreadSourceKey,
): Map<String, List<AgentThreadViewPendingSurfaceSnapshot>> =
  AgentThreadViewSurfaceService.getInstance()
    .collectPendingSurfacesByWorkspaceId(sourceKey)
    .mapKeys { (workspaceId) -> workspaceId.toLegacySourceProjectPath() }
