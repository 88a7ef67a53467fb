/*
 * Watches a flow of trusted-device lists and, after each emission, closes every device whose
 * fingerprint was in the previous list but is now missing, passing one fixed reason.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileTrustedDevice
import kotlinx.coroutines.flow.Flow

class AirMobileRevocationWatcher(
  private val devices: Flow<List<AirMobileTrustedDevice>>,
  private val closeDevice: (deviceId: String, reason: String) -> Unit,
) {
  suspend fun run() {
    // Starts empty, so the first emission closes nothing.
    var labelsByFingerprint = emptyMap<String, String>()
    devices.collect { rows ->
      val previous = labelsByFingerprint
      labelsByFingerprint = rows.associate { it.fingerprint to it.deviceIdLabel }
      // Devices whose fingerprint disappeared since the last emission were revoked.
      (previous - labelsByFingerprint.keys).values.toSet()
        .forEach { deviceId -> closeDevice(deviceId, REASON) }
    }
  }

  private companion object {
    const val REASON: String = "this phone was revoked on the IDE"
  }
}
