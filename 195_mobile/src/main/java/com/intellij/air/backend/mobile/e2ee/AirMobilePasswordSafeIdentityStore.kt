package com.intellij.air.backend.mobile.e2ee

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.generateServiceName
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.diagnostic.Logger
import java.util.Base64

/**
 * Keeps this IDE's mobile identity key in the IDE's [PasswordSafe].
 *
 * Stored as one 64-byte secret — the 32-byte seed followed by the 32-byte public key.
 */
class AirMobilePasswordSafeIdentityStore(
  private val passwordSafe: () -> PasswordSafe = { PasswordSafe.instance },
) : AirMobileIdentityStore {

  override fun loadOrMint(): AirMobileIdentityKeyPair {
    val safe = passwordSafe()
    val stored = safe.get(ATTRIBUTES)?.getPasswordAsString()
    // A stored record that decodes is reused as is, so the identity, and every phone paired to it,
    // survives restarts.
    decode(stored)?.let { return it }

    if (stored != null) {
      // A key is stored but does not decode. Refuse rather than mint a replacement identity.
      throw AirMobileE2eeException(
        alert = AirMobileE2eeAlert.PROOF_INVALID,
        message = "this IDE's stored mobile identity key does not decode, so this IDE cannot " +
          "prove which instance it is",
      )
    }

    val (privateKey, publicKey) = AirMobileEd25519.generate()
    // Only the seed is kept as the private half, matching what decode returns from the first 32
    // bytes.
    val seed = AirMobileEd25519.seedOf(privateKey)
    safe.set(ATTRIBUTES, Credentials(USER, Base64.getEncoder().encodeToString(seed + publicKey)))

    if (safe.isMemoryOnly) {
      // Nothing survives a restart, so every start mints a fresh identity.
      LOG.warn(
        "Password Safe is memory-only, so this IDE mints a new mobile identity at every start " +
          "and every phone has to pair again"
      )
    }
    LOG.info("minted this IDE's mobile identity key, ${AirMobileE2eeFingerprint.of(publicKey)}")
    return AirMobileIdentityKeyPair(privateKey = seed, publicKey = publicKey)
  }

  private fun decode(encoded: String?): AirMobileIdentityKeyPair? {
    if (encoded == null) {
      return null
    }
    // Malformed Base64 yields null instead of throwing, so it reaches the refusal below because
    // stored is non-null.
    val bytes = runCatching { Base64.getDecoder().decode(encoded) }.getOrNull() ?: return null
    // 64 bytes encode to 88 Base64 characters. Any other length, such as a bare 32-byte seed,
    // counts as undecodable.
    if (bytes.size != RECORD_SIZE) {
      return null
    }
    return AirMobileIdentityKeyPair(
      privateKey = bytes.copyOfRange(0, 32),
      publicKey = bytes.copyOfRange(32, 64),
    )
  }

  companion object {
    const val SERVICE_SUBSYSTEM = "IJ-AIR Mobile Control"
    /**
     * USER is part of both the service name and the account, so changing it looks up a different
     * entry and mints a new identity.
     */
    const val USER = "e2ee-identity-v1"

    val ATTRIBUTES = CredentialAttributes(generateServiceName(SERVICE_SUBSYSTEM, USER), USER)

    /**
     * 32-byte seed plus 32-byte public key.
     */
    private const val RECORD_SIZE = 64
    private val LOG = Logger.getInstance(AirMobilePasswordSafeIdentityStore::class.java)
  }
}
