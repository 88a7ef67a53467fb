/*
 * Suspends until each runtime stop in the removal confirms, one after another, then returns true.
 */
package com.intellij.air.backend.session.runtime.state

private suspend fun awaitRuntimeStopsConfirmed(removal: ThreadSurfaceRemoval): Boolean {
  for (stop in removal.runtimeStops) {
    stop.confirmed.await()
  }
  return true
}
