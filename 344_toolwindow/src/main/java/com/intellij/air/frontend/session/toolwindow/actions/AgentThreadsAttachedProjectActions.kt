/*
 * Turns attached-project state and detach results into UI values. One helper counts a project's
 * external attached projects. Another maps a detach outcome and scope to an optional notice. A
 * private function shows a chosen notice as an IDE notification. The mapper decides whether
 * anything is shown, while the notifier takes a non-null notice and only renders it.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.toolwindow.ui.AgentAttachedProjectsState
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.DetachProjectScope
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

/**
 * Counts only EXTERNAL entries in the current value of the project's attached list, so three
 * entries with one EXTERNAL gives 1. The count reflects the value at call time and does not follow
 * later changes.
 */
internal fun labelledAttachedProjectCount(project: Project): Int =
    AgentAttachedProjectsState.getInstance()
        .attachedProjects(project)
        .value
        .count { it.kind == AttachedProjectKind.EXTERNAL }

/**
 * Maps one detach result into the user-facing detach notice; `null` means no notice is shown.
 *
 * - A missing result means the request failed.
 * - `NOT_FOUND` means nothing was removed.
 * - `ALL_PROJECTS` for an attached item whose row stays on screen reports that the row is still open.
 */
internal fun detachProjectNotice(
  target: AgentThreadsTreePopupTarget,
  scope: DetachProjectScope,
  outcome: DetachProjectOutcome?,
): DetachProjectNotice? = when (outcome) {
  null -> DetachProjectNotice.REQUEST_FAILED
  DetachProjectOutcome.NOT_FOUND -> DetachProjectNotice.NOTHING_REMOVED
  // Removing a recent entry produces no notice.
  DetachProjectOutcome.REMOVED_RECENT -> null
  // A detached attachment gives a notice only for ALL_PROJECTS with keepsRowAfterDetach set.
  // CURRENT_PROJECT, or a row that goes away, gives null.
  DetachProjectOutcome.DETACHED_ATTACHMENT -> when (scope) {
    DetachProjectScope.CURRENT_PROJECT -> null
    DetachProjectScope.ALL_PROJECTS -> if (target.keepsRowAfterDetach) DetachProjectNotice.ROW_STAYS_OPEN else null
  }
}

private fun notifyDetachProjectNotice(project: Project, notice: DetachProjectNotice, displayName: String) {
  // All three notices go through this one notification group, looked up by its id on each call.
  val group = NotificationGroupManager.getInstance().getNotificationGroup("Air Session Activity")
  val notification = when (notice) {
    DetachProjectNotice.NOTHING_REMOVED -> group.createNotification(
      AgentThreadsBundle.message("notification.detach.folder.failed.title"),
      AgentThreadsBundle.message("notification.detach.folder.nothing.removed", displayName),
      NotificationType.WARNING,
    )
    // This notice has content but no title, and it is informational rather than a warning because
    // the detach itself succeeded.
    DetachProjectNotice.ROW_STAYS_OPEN -> group.createNotification(
      AgentThreadsBundle.message("notification.detach.folder.still.open", displayName),
      NotificationType.INFORMATION,
    )
    DetachProjectNotice.REQUEST_FAILED -> group.createNotification(
      AgentThreadsBundle.message("notification.detach.folder.failed.title"),
      AgentThreadsBundle.message("notification.detach.folder.request.failed", displayName),
      NotificationType.WARNING,
    )
  }
  // Each notice is shown in the given project, and displayName is inserted into its message.
  notification.notify(project)
}
