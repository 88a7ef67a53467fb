package com.intellij.air.availability

import com.intellij.ide.AppLifecycleListener

/**
 * Creates [AirAvailabilityService] at application start, so it starts tracking the license and applying
 * the AI availability.
 */
internal class AirAvailabilityStartupListener : AppLifecycleListener {
  override fun appStarted() {
    // Getting the instance is enough, because construction starts tracking in the service's init.
    AirAvailabilityService.getInstance()
  }
}
