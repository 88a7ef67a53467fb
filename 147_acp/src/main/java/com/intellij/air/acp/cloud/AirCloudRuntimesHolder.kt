package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap

/**
 * Application-scoped holder of the cloud [AirCloudSessionRuntime] slot per [SessionRef].
 *
 * The application [scope] is injected so work started for a session can outlive any panel.
 */
@Service(Service.Level.APP)
internal class AirCloudRuntimesHolder(val scope: CoroutineScope) {
  /**
   * Keyed by sessionRef; each value is the per-session slot state.
   */
  val runtimes = ConcurrentHashMap<SessionRef, AirCloudRuntimeSlot>()
}
