/*
 * Adjusts IDE startup for managed worktree workspaces. When the frame is created, their
 * recent-project entries are either removed (feature disabled) or hidden and tagged with the
 * "AIR_WORKTREE" frame type (feature enabled). At app start, a gate is built from worktree
 * presence and the feature flag, and activation runs once it opens.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.core.AirGateManager
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.RecentProjectsManagerBase
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync

internal class ManagedWorktreeAppLifecycleListener : AppLifecycleListener {
  override fun appFrameCreated(commandLineArgs: List<String>) {
    val identityService = service<ManagedWorktreeIdentityService>()
    val paths = identityService.workspacePaths
    if (paths.isEmpty()) return

    val recentManager = RecentProjectsManagerBase.getInstanceEx()
    val featureState = service<AirWorktreeFeatureState>()
    if (!featureState.isEnabled()) {
      paths.filter(recentManager::hasPath).forEach(recentManager::removePath)
      return
    }

    for (path in paths) {
      // Paths without recent-project metadata are skipped.
      val metaInfo = recentManager.getProjectMetaInfo(path) ?: continue
      metaInfo.hidden = true
      metaInfo.projectFrameTypeId = "AIR_WORKTREE"
    }
  }

  override fun appStarted() {
    val featureState = service<AirWorktreeFeatureState>()
    // Read once here, so activate gets the state seen at startup, not the state when the gate
    // opens.
    val enabledAtStart = featureState.isEnabled()
    val gate = managedWorktreeActivationGate(
      service<ManagedWorktreeIdentityService>().managedWorktreePresence,
      featureState.enabled,
      enabledAtStart,
    )
    service<AirGateManager>().startOn(
      "air.worktree.activation",
      gate,
    ) {
      serviceAsync<ManagedWorktreeActivationManager>().activate(enabledAtStart)
    }
  }
}
