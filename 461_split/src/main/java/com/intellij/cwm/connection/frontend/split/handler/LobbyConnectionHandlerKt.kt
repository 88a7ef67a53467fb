/*
 * Builds a consumer that forwards session tokens from a secure wire connection to a connection
 * progress dialog, turning each token into user info on the dialog's coroutine scope; join
 * responses are accepted and ignored.
 */
package com.intellij.cwm.connection.frontend.split.handler

import com.intellij.cwm.connection.frontend.split.SecureWireConnectionInfoConsumer
import com.intellij.cwm.connection.lobby.asUserInfo
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.lobby.JoinResponse
import com.jetbrains.codeWithMe.lobby.SessionToken
import kotlinx.coroutines.launch

internal val logger : Logger = Logger.getInstance(LobbyConnectionHandler::class.java)

internal fun createSecureWireConnectionInfoConsumer(
  connectionDialog: CWMConnectionProgressDialog
): SecureWireConnectionInfoConsumer {
  return object : SecureWireConnectionInfoConsumer {
    /**
     * Intentionally empty: this consumer only reacts to session tokens.
     */
    override fun consumeJoinResponse(response: JoinResponse?) {}

    // Shows the user infos of both session ends in the connection dialog
    override fun consumeSessionTokens(local: SessionToken?, remote: SessionToken?) {
      // ModalityState.any() lets the update run even while a modal dialog, such as this progress
      // dialog, is showing.
      connectionDialog.cs.launch(ModalityState.any().asContextElement()) {
        // A null token passes through as null user info.
        connectionDialog.consumeUserInfos(local?.asUserInfo(), remote?.asUserInfo())
      }
    }
  }
}
