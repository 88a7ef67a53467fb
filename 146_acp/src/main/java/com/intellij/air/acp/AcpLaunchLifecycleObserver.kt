/*
 * Starts one measurement per ACP launch; NONE returns measurements whose finish ignores every
 * argument.
 */
package com.intellij.air.acp

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun interface AcpLaunchLifecycleObserver {
  fun launchStarted(start: AcpLaunchStart): AcpLaunchLifecycleMeasurement

  companion object {
    val NONE: AcpLaunchLifecycleObserver = AcpLaunchLifecycleObserver {
      AcpLaunchLifecycleMeasurement { _, _, _, _, _, _ -> }
    }
  }
}
