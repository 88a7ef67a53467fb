/*
 * When invoked with a message, updates the TURN client's permissions for the stored request's peer
 * address, then returns that same message.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.message.request.CreatePermissionRequest
import org.ice4j.message.Message

internal class PermissionNonceSuspendLambda(private val turnClient: TurnClient, private val createPermissionRequest: CreatePermissionRequest) {
  suspend operator fun invoke(message: Message): Message {
    // Every call updates the same peer, fixed by the request given at construction.
    turnClient.updatePeerPermissions(createPermissionRequest.transportPeerAddress)
    return message
  }
}
