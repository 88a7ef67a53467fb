/*
 * Shows an IDE-update-required notification each time the update latches derived from the
 * manager's state emit.
 */
package com.intellij.air.backend.mobile

internal suspend fun watchIdeUpdates(manager: AirMobileSpawnerConnectionManager) {
  airMobileIdeUpdateLatches(manager.state).collect { notifyAirMobileIdeUpdateRequired() }
}
