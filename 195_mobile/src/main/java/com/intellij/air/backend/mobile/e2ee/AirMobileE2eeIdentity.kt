package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.AirMobileConnectee

/**
 * The Airboat's part in trusting a phone: its identity key, the device keys it has
 * pinned, and the user's approval of a device it has not seen.
 */
internal interface AirMobileE2eeIdentity {
  /** The Airboat's long-term public key, which is what the phone pins. */
  val publicKey: ByteArray

  /** Whether a device key is already pinned for [deviceId]. */
  fun hasPinFor(deviceId: String): Boolean

  /** How far [deviceKey], presented for [deviceId], is trusted. */
  fun trust(deviceId: String, deviceKey: ByteArray): AirMobileE2eeTrust

  /**
   * Whether the user, shown [sas], approved [deviceKey] for [connectee]. It returns
   * only that and pins nothing; pinning is [pin]'s job.
   */
  suspend fun approve(sas: String, connectee: AirMobileConnectee, deviceKey: ByteArray): Boolean

  /**
   * Pins [deviceKey] for [connectee] — see [AirMobileE2eeTrust].
   */
  fun pin(connectee: AirMobileConnectee, deviceKey: ByteArray)

  /** Signs [statement] with the Airboat's identity key. */
  fun sign(statement: ByteArray): ByteArray
}
