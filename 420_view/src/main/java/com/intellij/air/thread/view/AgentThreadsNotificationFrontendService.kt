/*
 * Subscribes, on a background coroutine started when the application-level service is created, to
 * a remote stream of agent-thread notifications and shows each eligible one as an IDE notification
 * in the "Air Threads" group. A notification with an undo entry id gets an expiring action whose
 * click sends an undo command back through the same remote API on the service scope. If the remote
 * API is missing, the failure is logged at debug level and dropped; cancellation is always
 * rethrown.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.session.AgentThreadsNotification
import com.intellij.air.shared.session.AgentThreadsNotificationApi
import com.intellij.air.shared.session.buildAgentThreadsArchiveUndoActionLabel
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.platform.project.findProjectOrNull
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Service(Service.Level.APP)
internal class AgentThreadsNotificationFrontendService(private val scope: CoroutineScope) {
  init {
    scope.launch(Dispatchers.Default) {
      collectNotifications()
    }
  }

  private suspend fun collectNotifications() {
    try {
      durable {
        AgentThreadsNotificationApi.getInstance().notifications().collect { notification ->
          showNotification(notification)
        }
      }
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Throwable) {
      // A missing remote API ends collection quietly; any other error propagates to the service
      // scope.
      if (error.isMissingRemoteApi()) {
        LOG.debug("Agent Sessions notification RPC stream is unavailable", error)
        return
      }
      throw error
    }
  }

  internal fun showNotification(notification: AgentThreadsNotification) {
    // Notifications not meant for global display are dropped here.
    if (!notification.shouldShowAsGlobalNotification()) return
    try {
      val presentation = notification.toPresentation()
      val platformNotification = NotificationGroupManager.getInstance()
        .getNotificationGroup("Air Threads")
        .createNotification(presentation.title, presentation.body, presentation.type)
      presentation.undoEntryId?.let { undoEntryId ->
        platformNotification.addAction(
          NotificationAction.createSimpleExpiring(
            buildAgentThreadsArchiveUndoActionLabel(KeymapUtil.getFirstKeyboardShortcutText("\$Undo")),
          ) {
            undoNotificationAction(undoEntryId)
          },
        )
      }
      // A null projectId, or one that matches no project, shows the notification without a
      // project.
      platformNotification.notify(presentation.projectId?.let(::findProjectOrNull))
    }
    catch (error: Throwable) {
      LOG.warn("Failed to show Agent Sessions notification", error)
    }
  }

  private fun undoNotificationAction(undoEntryId: String) {
    scope.launch {
      try {
        AgentThreadsNotificationApi.getInstance().undoNotificationAction(undoEntryId)
      }
      catch (error: CancellationException) {
        throw error
      }
      catch (error: Throwable) {
        if (error.isMissingRemoteApi()) {
          LOG.debug("Agent Sessions notification undo RPC command is unavailable", error)
          return@launch
        }
        throw error
      }
    }
  }
}

private val LOG = logger<AgentThreadsNotificationFrontendService>()
