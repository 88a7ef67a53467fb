/*
 * For as long as the service's coroutine scope lives, listens on the application message bus and
 * rebroadcasts each session projection update on the ACP debug engine topic.
 */
package com.intellij.air.acp.debug

import com.intellij.air.acp.shared.ACP_DEBUG_ENGINE_TOPIC
import com.intellij.air.backend.session.log.SessionLogEvents
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.platform.rpc.topics.broadcast
import kotlinx.coroutines.CoroutineScope

@Service
internal class AcpDebugEngineSignalService(scope: CoroutineScope) {
  init {
    // Tying the connection to the scope ends the subscription when the scope ends.
    val busConnection = ApplicationManager.getApplication().messageBus.connect(scope)
    busConnection.subscribe(SessionLogEvents.TOPIC, AcpDebugEngineSignalForwarder { signal ->
      broadcast(ACP_DEBUG_ENGINE_TOPIC, signal)
    })
  }
}
