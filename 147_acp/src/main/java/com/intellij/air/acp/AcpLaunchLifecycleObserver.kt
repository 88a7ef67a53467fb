/*
 * Creates one measurement per launch start; NONE gives measurements that ignore every finish call.
 */
package com.intellij.air.acp

internal fun interface AcpLaunchLifecycleObserver {
  fun launchStarted(start: AcpLaunchStart): AcpLaunchLifecycleMeasurement

  companion object {
    val NONE: AcpLaunchLifecycleObserver = AcpLaunchLifecycleObserver {
      AcpLaunchLifecycleMeasurement { _, _, _, _ -> }
    }
  }
}
