/*
 * Identifies users in UserManager by comparing their client ids with local ids, and runs a block
 * once per user under each user's client id.
 */
package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import kotlin.DeprecationLevel

fun UserManager.getHost(): RdUserModel? {
    // Null when no user is the host.
    return users.find { it.isHost() }
}

fun UserManager.isInFullSync(): Boolean {
    // False on an empty list.
    return users.any { isFullSyncWith(it) }
}

fun RdUserModel.isMe(): Boolean {
    return clientId == ClientId.localId
}

fun RdUserModel.isHost(): Boolean {
    return clientId == ClientId.defaultLocalId
}

/**
 * A new ClientId is built from the raw value on each read.
 */
val RdUserModel.clientId: ClientId
    get() = ClientId(clientIdValue)

@Deprecated(
    "Use ClientSessionsManager.forEachGuestAppSession {}, or ClientSessionsManager.forEachGuestProjectSession(project) {}",
    level = DeprecationLevel.ERROR
)
fun broadcastToAllGuests(project: Project, actionBlock: () -> Unit) {
    UserManager.getInstance(project).users.forEach { remoteUser ->
        val clientId = remoteUser.clientId
        ClientId.withClientId(clientId) {
            val logger = Logger.getInstance(UserManager::class.java)
            // Failures are logged per user, so one throwing call doesn't stop the loop.
            actionBlock.runCatching { invoke() }.getOrLogException(logger)
        }
    }
}
