/*
 * On each call, gets the refresh snapshot of open view surfaces from the
 * AgentThreadViewSurfaceService instance that getInstance returns.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.runtime.state.AgentThreadViewOpenSurfacesRefreshSnapshot
import com.intellij.air.backend.session.runtime.state.AgentThreadViewSurfaceService

private class RefreshSnapshotCollector {
  suspend operator fun invoke(): AgentThreadViewOpenSurfacesRefreshSnapshot = AgentThreadViewSurfaceService.getInstance().collectRefreshSnapshot()
}
