/*
 * Marks the given key fingerprints of one device as revoked in the push key store.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.e2ee.AirMobilePushKeys

internal suspend fun revokeDeviceKeys(keys: AirMobilePushKeys, deviceId: String, fingerprints: Set<String>) {
  keys.revoked(deviceId, fingerprints)
}
