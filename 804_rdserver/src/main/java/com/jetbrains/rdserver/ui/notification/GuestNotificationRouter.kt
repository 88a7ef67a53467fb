/*
 * Decides whether a client session claims a notification: a remote session gets it through
 * notifyClient and true is returned, while a local one yields false. A non-zero routing flag
 * instead returns whether the application session is local.
 */
package com.jetbrains.rdserver.ui.notification

import com.intellij.notification.Notification
import com.intellij.notification.NotificationRouter
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.project.Project
import com.intellij.util.application

class GuestNotificationRouter : NotificationRouter {
    override fun routeNotification(notification: Notification, project: Project?): Boolean {
        // A non-zero flag uses the application session and only reports whether it is local
        val routeToLocalSession = routingFlag() != 0

        val guestSession = if (routeToLocalSession || project == null) {
            ClientSessionsUtil.getCurrentSession(application)
        }
        else {
            // Prefers the project's session, falling back to the application's session when the
            // project has none.
            ClientSessionsUtil.getCurrentSession(project) ?: ClientSessionsUtil.getCurrentSession(application)
        }

        if (routeToLocalSession)
            return guestSession.isLocal

        if (!guestSession.isLocal) {
            notifyClient(notification, guestSession)
            return true
        }

        return false
    }
}
