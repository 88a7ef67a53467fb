/*
 * Adapts the connection progress dialog into a consumer of secure-wire connection info: each pair
 * of session tokens is turned into user infos and handed to the dialog asynchronously on the
 * dialog's own coroutine scope.
 */
package com.intellij.cwm.connection.frontend.split.handler

import com.intellij.cwm.connection.frontend.split.SecureWireConnectionInfoConsumer
import com.intellij.cwm.connection.lobby.asUserInfo
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.codeWithMe.lobby.JoinResponse
import com.jetbrains.codeWithMe.lobby.SessionToken
import kotlinx.coroutines.launch

private val logger = logger<LobbyConnectionHandler>()

internal fun createSecureWireConnectionInfoConsumer(connectionDialog: CWMConnectionProgressDialog): SecureWireConnectionInfoConsumer = object : SecureWireConnectionInfoConsumer {
  // A null token becomes a null user info, so either side may be absent.
  override fun consumeSessionTokens(local: SessionToken?, remote: SessionToken?) {
    // Any modality lets the update run while the modal progress dialog is open, instead of waiting
    // for it to close.
    connectionDialog.cs.launch(context = ModalityState.any().asContextElement()) {
      connectionDialog.consumeUserInfos(local?.asUserInfo(), remote?.asUserInfo())
    }

  }
  override fun consumeJoinResponse(response: JoinResponse) {

  }
}
