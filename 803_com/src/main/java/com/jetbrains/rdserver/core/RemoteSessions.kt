/*
 * Runs a caller's action once per remote client session, either of one project or of the whole
 * application, with ClientId set to that session's client. Exceptions from one action are logged
 * so the remaining sessions still run. The deprecated wrappers pass true for includeController and
 * cast each session to a guest type.
 */
package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

/**
 * When includeController is true, ClientKind.REMOTE sessions are fetched; otherwise only
 * ClientKind.GUEST sessions are. The cast to RemoteProjectSession runs inside runCatching, so a
 * failed cast is logged like any other failure.
 */
fun Project.forEachRemoteClient(includeController: Boolean, action: (RemoteProjectSession) -> Unit) {
    for (clientSession in ClientSessionsManager.getProjectSessions(this, if (includeController) ClientKind.REMOTE else ClientKind.GUEST)) {
        // The ClientId is switched only while this block runs.
        ClientId.withClientId(clientSession.clientId) {
            val logger = Logger.getInstance(ClientSessionsManager::class.java)
            // A failing action is logged so the remaining sessions are still visited
            runCatching {
                action(clientSession as RemoteProjectSession)
            }.getOrLogException(logger)
        }
    }
}

/**
 * This is the application-level counterpart of the project function above, iterating app sessions
 * and casting them to RemoteAppSession.
 */
fun forEachRemoteClient(includeController: Boolean, action: (RemoteAppSession) -> Unit) {
    for (clientSession in ClientSessionsManager.getAppSessions(if (includeController) ClientKind.REMOTE else ClientKind.GUEST)) {
        ClientId.withClientId(clientSession.clientId) {
            val logger = Logger.getInstance(ClientSessionsManager::class.java)
            // A failing action is logged so the remaining sessions are still visited
            runCatching {
                action(clientSession as RemoteAppSession)
            }.getOrLogException(logger)
        }
    }
}

@ApiStatus.ScheduledForRemoval
@Deprecated(message = "Use project.forEachRemoteSession")
public fun ClientSessionsManager.Companion.forEachGuestProjectSession(project: Project, action: (GuestProjectSession) -> Unit) {
    // The cast to GuestProjectSession runs inside the logged block, so a failed cast is logged,
    // not thrown.
    project.forEachRemoteClient(true) { action(it as GuestProjectSession) }
}

@ApiStatus.ScheduledForRemoval
@Deprecated(message = "Use forEachRemoteSession")
public fun ClientSessionsManager.Companion.forEachGuestAppSession(action: (GuestAppSession) -> Unit) {
    forEachRemoteClient(true) { action(it as GuestAppSession) }
}
