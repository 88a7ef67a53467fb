/*
 * Passes each register and unregister call straight to the ShutDownTracker singleton, keeping no
 * state of its own.
 */
package com.intellij.air.backend.mobile

import com.intellij.openapi.util.ShutDownTracker

/** Registers shutdown tasks with the [ShutDownTracker]. */
internal object AirMobileJvmShutdownTasks : AirMobileShutdownTasks {
  override fun register(task: Runnable) {
    // stopOnJvmShutdown catches a ProcessCanceledException from this call.
    ShutDownTracker.getInstance().registerShutdownTask(task)
  }

  override fun unregister(task: Runnable) {
    ShutDownTracker.getInstance().unregisterShutdownTask(task)
  }
}
