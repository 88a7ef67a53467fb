package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.e2ee.AirMobilePushKeys
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.openapi.components.service

// Migrates legacy pins (saving the settings right away), then forgets push keys
// that are not pinned.
internal suspend fun migrateAndForgetUnpinned(pushKeys: AirMobilePushKeys) {
  val devices = service<AirMobileTrustedDevices>()
  val saver = service<AirMobileSettingsSaver>()
  devices.migrateLegacyPins(saver::saveNow)
  // Runs after the migration, so forgetUnpinned sees the migrated pins rather than only the legacy
  // ones.
  pushKeys.forgetUnpinned()
}
