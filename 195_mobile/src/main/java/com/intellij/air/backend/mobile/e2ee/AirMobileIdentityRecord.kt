package com.intellij.air.backend.mobile.e2ee

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.generateServiceName
import java.util.Base64

/**
 * The encoded machine identity record and the credential attributes it is stored under.
 *
 * [OLD_ATTRIBUTES] is the legacy service name; [ATTRIBUTES] is the current one.
 */
object AirMobileIdentityRecord {
  /** The account id of the stored identity record. */
  const val USER: String = "e2ee-identity-v1"

  /**
   * The legacy name is built by generateServiceName, unlike ATTRIBUTES, which uses a literal.
   */
  val OLD_ATTRIBUTES: CredentialAttributes =
    CredentialAttributes(generateServiceName("IJ-AIR Mobile Control", USER), USER)

  val ATTRIBUTES: CredentialAttributes = CredentialAttributes("Air Remote Control Host Identity", USER)

  /** Seed ++ public key, in bytes. */
  private const val SIZE: Int = 64

  /**
   * A 32-byte seed then a 32-byte public key: 64 bytes, 88 base64 characters.
   */
  fun encode(pair: AirMobileIdentityKeyPair): String =
    Base64.getEncoder().encodeToString(pair.seed + pair.publicKey)

  /** Refuses anything that is not exactly 64 bytes of base64: a corrupted record is not a key. */
  fun decode(encoded: String): AirMobileIdentityKeyPair {
    // Malformed base64 makes the decoder throw; it becomes null, so every bad input ends in the
    // same undecodable error.
    val raw = runCatching { Base64.getDecoder().decode(encoded) }.getOrNull()
    if (raw != null && raw.size == SIZE) {
      // Split at 32, mirroring encode.
      return AirMobileIdentityKeyPair(seed = raw.copyOfRange(0, 32), publicKey = raw.copyOfRange(32, 64))
    }
    throw undecodable()
  }

  /** The error for a stored record that does not decode. */
  fun undecodable(): AirMobileE2eeException = AirMobileE2eeException(
    AirMobileE2eeAlert.PROOF_INVALID,
    "this machine's stored mobile identity key does not decode, so this IDE cannot prove which machine it is")
}
