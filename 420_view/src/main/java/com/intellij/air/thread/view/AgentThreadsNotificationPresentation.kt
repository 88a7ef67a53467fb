/*
 * Holds the title, body and severity of one notification; projectId and undoEntryId stay null when
 * no project or undo applies.
 */
package com.intellij.air.thread.view

import com.intellij.notification.NotificationType
import com.intellij.platform.project.ProjectId

internal data class AgentThreadsNotificationPresentation(
  @JvmField val title: String,
  @JvmField val body: String,
  @JvmField val type: NotificationType,
  @JvmField val projectId: ProjectId? = null,
  @JvmField val undoEntryId: String? = null,
)
