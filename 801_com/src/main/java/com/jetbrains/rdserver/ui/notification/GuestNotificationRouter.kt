/*
 * Sends a notification to the current guest session when that session is not local, and returns
 * false for local sessions.
 */
package com.jetbrains.rdserver.ui.notification

import com.intellij.notification.Notification
import com.intellij.notification.NotificationRouter
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.util.application

internal class GuestNotificationRouter : NotificationRouter {
    override fun routeNotification(notification: Notification, project: Project?): Boolean {
        val guestSession = if (project == null) {
            ClientSessionsUtil.getCurrentSession(application)
        } else {
            // The project's session is preferred, and the application-level session is used when
            // it is null.
            ClientSessionsUtil.getCurrentSession(project) ?: ClientSessionsUtil.getCurrentSession(application)
        }

        val isLocal = guestSession.isLocal

        when {
            // Returning false leaves a local session's notification unclaimed by this router.
            isLocal -> return false

            else -> {
                notifyClient(notification, guestSession)
                return true
            }
        }
    }
}
