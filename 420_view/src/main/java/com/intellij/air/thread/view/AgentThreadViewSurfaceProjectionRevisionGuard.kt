/*
 * A project-level service that runs actions one at a time under a single shared lock.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.components.Service
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Service(Service.Level.PROJECT)
class AgentThreadViewSurfaceProjectionRevisionGuard {
  private val lock = Any()

  fun <T> withCurrentRevision(action: () -> T): T {
    // The lock is held for the whole action and its result is returned; a nested call on the same
    // thread re-enters the lock.
    return synchronized(lock) {
      action()
    }
  }
}
