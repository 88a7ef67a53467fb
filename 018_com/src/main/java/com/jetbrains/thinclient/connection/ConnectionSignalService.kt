/*
 * An application-wide service holding one close signal, which callers fire or subscribe to through
 * getInstance.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.reactive.Signal

@Service(Service.Level.APP)
class ConnectionSignalService {
  val closeSignal = Signal<Unit>()

  companion object {
    fun getInstance() = service<ConnectionSignalService>()
  }
}
