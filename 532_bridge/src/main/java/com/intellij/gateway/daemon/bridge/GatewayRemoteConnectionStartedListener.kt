/*
 * Forwards Gateway's connection-established events to the daemon listener API and invokes the
 * callback on each connection until the given disposable is disposed.
 */
package com.intellij.gateway.daemon.bridge

import com.intellij.openapi.Disposable
import com.intellij.openapi.rd.createLifetime
import com.intellij.platform.daemon.connection.api.RemoteConnectionStartedListener
import com.jetbrains.gateway.api.GatewayUI

class GatewayRemoteConnectionStartedListener : RemoteConnectionStartedListener {

  override fun subscribe(disposable: Disposable, callback: () -> Unit) {
    GatewayUI.getInstance().onConnected(disposable.createLifetime(), { callback() })
  }
}
