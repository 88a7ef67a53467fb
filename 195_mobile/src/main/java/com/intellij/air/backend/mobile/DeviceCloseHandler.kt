package com.intellij.air.backend.mobile

/**
 * Forwards a request to close one device connection to the relay connection manager.
 */
internal class DeviceCloseHandler(private val relay: AirMobileRelayConnectionManager) : (String, String) -> Unit {
  /**
   * Both ids pass through unchanged, spawner id first, then client id.
   */
  override fun invoke(spawnerId: String, clientId: String) {
    relay.closeDevice(spawnerId, clientId)
  }
}
