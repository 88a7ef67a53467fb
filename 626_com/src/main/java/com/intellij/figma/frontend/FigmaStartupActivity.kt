package com.intellij.figma.frontend

import com.intellij.figma.frontend.settings.FigmaSettings
import com.intellij.figma.frontend.ui.FigmaConnectionAttentionService
import com.intellij.figma.frontend.ui.FigmaNewBadgeUtil
import com.intellij.figma.frontend.ui.FigmaToolWindowOpenedTracker
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Plugin warm-up on project open and optional silent reconnect.
 *
 * Applies the `New` badge to the Activate action, warms up the deleted-node index and the connection
 * attention service, and reconnects automatically when that is enabled and the tool window has been opened before.
 */
class FigmaStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // With the plugin disabled none of the warm-up below runs, not even the badge.
    if (!FigmaRegistry.isPluginEnabled()) return

    // Apply the dynamic New badge
    FigmaNewBadgeUtil.applyNewBadgeToActivateAction()

    // Warm up the deleted-node index eagerly instead of on its first use
    FigmaDeletedNodeIndex.getInstance()

    // Make sure the connection attention service is created
    project.service<FigmaConnectionAttentionService>()

    // Both conditions must hold, so a project whose tool window was never opened stays
    // disconnected even with auto-connect enabled.
    if (FigmaSettings.getInstance().isAutoConnectOnStartup && FigmaToolWindowOpenedTracker.wasEverOpened()) {
      FigmaService.getInstance().autoConnect(project)
    }
  }
}
