package com.jetbrains.thinclient.gatewayLink

import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope

// Closes all modal dialogs, then restarts the client on the EDT.
internal class GatewayLinkHandlerAskClientRestart : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    LaterInvocator.forceLeaveAllModals()
    application.invokeLater {
      application.exit(true, true, true)
    }
  }
}
