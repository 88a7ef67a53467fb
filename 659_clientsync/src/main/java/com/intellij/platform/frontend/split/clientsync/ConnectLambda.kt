package com.intellij.platform.frontend.split.clientsync

import com.intellij.platform.frontend.split.connection.ClientToHostConnector
import com.intellij.platform.frontend.split.connection.ThinClientConnectionInfoProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Connects to the host with a progress dialog, remembers the original URL of the connection
 * and then hands the connection over to [BackendSessionRunner], which never returns normally.
 */
internal fun ClientConnectionSetup.connectAndRun(
  connectionInfo: StateFlow<ThinClientConnectionInfoProvider>
): suspend (Lifetime, CoroutineScope) -> Nothing = { lifetime, scope ->
  val data = ClientToHostConnector.connectWithProgressDialog(lifetime, scope, connectionInfo)
  updateOriginalUrl(data.connectionData.originalUrl)
  BackendSessionRunner.runSession(data) {
  }
}
