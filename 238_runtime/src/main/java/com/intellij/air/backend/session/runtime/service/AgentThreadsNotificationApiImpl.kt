/*
 * Serves the notification API by fetching application services on each call. Both notification
 * flows derive from the notification service's shared notifications flow: one goes through
 * withoutUndoNotifications, the other through undoNotificationsForProject for the given project.
 * undoNotificationAction hands the entry id to the undo service and returns its Boolean result.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadsNotification
import com.intellij.air.shared.session.AgentThreadsNotificationApi
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow

internal class AgentThreadsNotificationApiImpl : AgentThreadsNotificationApi {
  override suspend fun notifications(): Flow<AgentThreadsNotification> {
    return ApplicationManager.getApplication()
      .serviceAsync<AgentThreadsNotificationService>()
      .notifications
      .withoutUndoNotifications()
  }

  override suspend fun undoNotifications(projectId: ProjectId): Flow<AgentThreadsNotification> {
    return ApplicationManager.getApplication()
      .serviceAsync<AgentThreadsNotificationService>()
      .notifications
      .undoNotificationsForProject(projectId)
  }

  override suspend fun undoNotificationAction(undoEntryId: String): Boolean {
    return ApplicationManager.getApplication()
      .serviceAsync<AgentThreadsUndoService>()
      .undoEntry(undoEntryId)
  }
}
