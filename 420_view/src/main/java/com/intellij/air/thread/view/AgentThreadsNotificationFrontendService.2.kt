/*
 * Decides which thread notifications appear as global notifications, and maps each kind to a
 * title, body, severity, optional project and optional undo entry. Callers need to check
 * shouldShowAsGlobalNotification before calling toPresentation, because toPresentation throws for
 * session-folder-deleted notifications, which that check always rejects. Archive text comes from a
 * shared builder, while the other kinds read fixed messages from AgentThreadViewBundle.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.session.AgentSessionFolderDeletedNotification
import com.intellij.air.shared.session.AgentThreadColorFailureNotification
import com.intellij.air.shared.session.AgentThreadRenameFailureNotification
import com.intellij.air.shared.session.AgentThreadResumeUnavailableKind
import com.intellij.air.shared.session.AgentThreadResumeUnavailableNotification
import com.intellij.air.shared.session.AgentThreadsArchiveNotification
import com.intellij.air.shared.session.buildAgentThreadsArchiveNotificationPresentation
import com.intellij.air.shared.session.AgentThreadsNotification
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

private const val AGENT_SESSIONS_NOTIFICATION_GROUP_ID = "Air Threads"

private val LOG: Logger = logger<AgentThreadsNotificationFrontendService>()

/**
 * An archive notification passes only when failedCount is above zero, so failedCount 0 returns
 * false and failedCount 1 returns true; any kind not listed here returns true.
 */
fun shouldShowAsGlobalNotification(notification: AgentThreadsNotification): Boolean {
  return when (notification) {
    // Archive notifications are only shown globally when something failed
    is AgentThreadsArchiveNotification -> notification.failedCount > 0
    is AgentSessionFolderDeletedNotification -> false
    else -> true
  }
}

internal fun AgentThreadsNotification.toPresentation(): AgentThreadsNotificationPresentation {
  return when (this) {
    is AgentThreadsArchiveNotification -> {
      // hasUndoAction only reports whether an undo entry exists; the builder decides, through
      // showUndoAction, whether undo is actually offered.
      val presentation = buildAgentThreadsArchiveNotificationPresentation(
        requestedCount = requestedCount,
        archivedCount = archivedCount,
        singleArchivedLabel = singleArchivedLabel,
        failureReasons = failureReasons,
        failedCount = failedCount,
        hasUndoAction = undoEntryId != null,
      )
      // A failure presentation gets ERROR and anything else gets WARNING; undoEntryId becomes null
      // unless showUndoAction is true, even when an entry exists.
      AgentThreadsNotificationPresentation(
        title = presentation.title,
        body = presentation.body,
        type = if (presentation.isFailure) NotificationType.ERROR else NotificationType.WARNING,
        projectId = originProjectId,
        undoEntryId = undoEntryId.takeIf { presentation.showUndoAction },
      )
    }
    is AgentSessionFolderDeletedNotification -> error(
      "Session folder deletion notifications must not be presented globally"
    )
    // Rename and colour failures are matched as single values rather than by type and carry no
    // project, so projectId and undoEntryId keep their null defaults.
    AgentThreadRenameFailureNotification -> AgentThreadsNotificationPresentation(
      title = AgentThreadViewBundle.message("thread.view.notification.rename.failure.title"),
      body = AgentThreadViewBundle.message("thread.view.notification.rename.failure.body"),
      type = NotificationType.ERROR,
    )
    AgentThreadColorFailureNotification -> AgentThreadsNotificationPresentation(
      title = AgentThreadViewBundle.message("thread.view.notification.color.failure.title"),
      body = AgentThreadViewBundle.message("thread.view.notification.color.failure.body"),
      type = NotificationType.ERROR,
    )
    is AgentThreadResumeUnavailableNotification -> AgentThreadsNotificationPresentation(
      title = AgentThreadViewBundle.message("thread.view.notification.resume.unavailable.title"),
      body = when (kind) {
        // This when is used as an expression, so adding a new AgentThreadResumeUnavailableKind
        // fails to compile until a body is chosen for it here.
        AgentThreadResumeUnavailableKind.HELPER_SESSION_BUSY -> {
          AgentThreadViewBundle.message("thread.view.notification.resume.unavailable.body")
        }
        AgentThreadResumeUnavailableKind.AGENT_UNAVAILABLE -> {
          AgentThreadViewBundle.message("thread.view.notification.resume.unavailable.agent.body")
        }
        AgentThreadResumeUnavailableKind.MATERIALIZATION_FAILED -> {
          AgentThreadViewBundle.message("thread.view.notification.resume.unavailable.materialization.body")
        }
      },
      type = NotificationType.INFORMATION,
      projectId = projectId,
    )
  }
}
