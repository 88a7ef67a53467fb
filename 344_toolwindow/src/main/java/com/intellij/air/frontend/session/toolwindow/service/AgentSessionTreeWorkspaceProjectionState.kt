/*
 * Publishes the session tree workspace projection as one application-wide StateFlow. Consecutive
 * equal projections are dropped before each new one is logged, and collection starts only once
 * something subscribes. Until then, readers see EMPTY.
 */
package com.intellij.air.frontend.session.toolwindow.service

import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.ApiStatus

/**
 * Application-level holder of the session tree workspace projection, shared lazily and starting
 * from [AgentSessionTreeWorkspaceProjection.EMPTY].
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AgentSessionTreeWorkspaceProjectionState(scope: CoroutineScope) {
  /**
   * Because of SharingStarted.Lazily, the upstream flow is collected from the first subscriber
   * until the service scope ends. Reading value alone does not start it, so it stays EMPTY.
   */
  val projection: StateFlow<AgentSessionTreeWorkspaceProjection> =
    AgentSessionTreeWorkspaceContributor.projectionFlow()
      .distinctUntilChanged()
      .onEach { projection -> AgentThreadsToolWindowLogger.logSourceMetadata(projection) }
      .stateIn(
        scope = scope,
        started = SharingStarted.Lazily,
        initialValue = AgentSessionTreeWorkspaceProjection.EMPTY,
      )

  companion object {
    // Returns the platform-managed application instance, which is built with the injected
    // coroutine scope.
    fun getInstance(): AgentSessionTreeWorkspaceProjectionState = service()
  }
}
