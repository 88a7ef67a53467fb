package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.e2ee.AirMobilePushKeys
import com.intellij.air.shared.mobile.AirMobileTrustedDevices
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.map

// Watches the trusted-device registry and reacts to revoked devices through the
// relay connection and the push keys.
internal suspend fun runRevocationWatch(
  relay: AirMobileRelayConnectionManager,
  pushKeys: AirMobilePushKeys,
) {
  val devices = service<AirMobileTrustedDevices>()
  // Each device is reduced to its id hash and channel id; the forget callback ignores its second
  // argument, so push keys are dropped by hash alone.
  val watcher = AirMobileRevocationWatcher(
    devices.stateFlow.map { state ->
      state.devices.map { device ->
        AirMobileRevocationWatcher.DeviceSnapshot(deviceIdHash = device.deviceIdHash, channelId = device.channelId)
      }
    },
    relay::closeChannel,
    { deviceIdHash, _ -> pushKeys.forget(deviceIdHash) },
  )
  watcher.run()
}
