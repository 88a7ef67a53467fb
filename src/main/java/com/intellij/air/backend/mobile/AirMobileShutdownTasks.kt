/*
 * Declares paired calls to register and unregister Runnable tasks.
 */
package com.intellij.air.backend.mobile

interface AirMobileShutdownTasks {
  fun register(task: Runnable)

  fun unregister(task: Runnable)
}
