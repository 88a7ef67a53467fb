/*
 * Broadcasts provisioning invalidations, target ids or null, to every collector of events for one
 * project.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.openapi.components.Service
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class AgentLaunchTargetProvisioningInvalidationService {
  /**
   * With no replay, collectors see only ids emitted after they subscribe. If they fall behind,
   * DROP_OLDEST discards the oldest of the eight buffered ids instead of suspending emitters.
   */
  private val invalidations = MutableSharedFlow<AgentLaunchTargetId?>(
    extraBufferCapacity = 8,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  val events: Flow<AgentLaunchTargetId?> = invalidations.asSharedFlow()

  fun invalidate(targetId: AgentLaunchTargetId?) {
    // Because of DROP_OLDEST, tryEmit never fails, so callers need no coroutine.
    invalidations.tryEmit(targetId)
  }
}
