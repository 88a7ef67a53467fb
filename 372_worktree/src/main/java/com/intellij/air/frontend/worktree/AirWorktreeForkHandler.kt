/*
 * Shows a warning notification in the "Air Worktree" group when the worktree limit is reached. The
 * title comes from worktreeLimitReachedTitle(limit). The notification carries one action, which
 * logs a recovery click and then opens the worktree settings page for the same project.
 */
package com.intellij.air.frontend.worktree

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeCreateBlockedReason
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeRecoveryControl
import com.intellij.air.frontend.worktree.settings.AirWorktreeSettingsConfigurable
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

private val LOG: Logger = logger<AirWorktreeForkHandler>()

/**
 * getNotificationGroup looks up the group by this exact id, so it must match the group's
 * registered id.
 */
private const val AIR_WORKTREE_NOTIFICATION_GROUP_ID: String = "Air Worktree"

/**
 * limit may be null; it is passed unchanged to worktreeLimitReachedTitle.
 */
private fun notifyWorktreeLimitReached(project: Project, limit: Int?) {
  NotificationGroupManager.getInstance().getNotificationGroup(AIR_WORKTREE_NOTIFICATION_GROUP_ID)
    .createNotification(
      worktreeLimitReachedTitle(limit),
      AirWorktreeBundle.message("worktree.fork.limit.reached"),
      NotificationType.WARNING,
    )
    .addAction(
      NotificationAction.createSimpleExpiring(AirWorktreeBundle.message("worktree.fork.limit.reached.action")) {
        // createSimpleExpiring expires the notification once the action is used. Telemetry records
        // the MANAGE_WORKTREES control with the LIMIT_REACHED reason before the dialog opens.
        AgentFrontendTelemetry.logWorktreeRecoveryClicked(
          AgentFrontendWorktreeRecoveryControl.MANAGE_WORKTREES,
          AgentFrontendWorktreeCreateBlockedReason.LIMIT_REACHED,
        )
        ShowSettingsUtil.getInstance().showSettingsDialog(project, AirWorktreeSettingsConfigurable::class.java)
      },
    )
    .notify(project)
}
