package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.message.request.CreatePermissionRequest
import org.ice4j.message.Message

// Records the permitted peer once the create-permission request has been answered.
internal class PermissionRequestHandler(
  private val turnClient: TurnClient,
  private val request: CreatePermissionRequest,
) {

    suspend operator fun invoke(message: Message): Message{
        turnClient.updatePeerPermissions(request.transportPeerAddress)
        return message
    }
}
