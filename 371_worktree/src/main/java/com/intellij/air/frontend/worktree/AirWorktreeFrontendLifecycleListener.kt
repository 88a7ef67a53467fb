package com.intellij.air.frontend.worktree

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.components.service

/**
 * Its only effect is creating the service; the arguments are ignored.
 */
internal class AirWorktreeFrontendLifecycleListener : AppLifecycleListener {
  override fun appFrameCreated(commandLineArgs: List<String>) {
    // Makes sure the availability state service exists once the app frame is created.
    service<AirWorktreeAvailabilityState>()
  }
}
