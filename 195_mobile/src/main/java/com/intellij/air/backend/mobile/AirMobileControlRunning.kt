package com.intellij.air.backend.mobile

/**
 * Bundle of the long-lived resources a running service-plane runtime owns. This is the manager's
 * view of that runtime.
 */
internal interface AirMobileControlRunning : AutoCloseable {
  val pushDebug: AirMobilePushDebugService
  fun hostProjectsChanged()
  /**
   * The manager calls this once per runtime, only after removing it from its state.
   */
  override fun close()
}
