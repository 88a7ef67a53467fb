package com.intellij.air.backend.mobile.e2ee

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * ChaCha20-Poly1305 AEAD (RFC 8439 / Noise) on the JDK provider. A 12-byte nonce is the
 * 4-byte zero prefix, then the 8-byte little-endian Noise counter; the 16-byte tag rides
 * the ciphertext.
 */
object AirMobileChaCha20Poly1305 {

  /** Poly1305 tag bytes appended to every sealed message. */
  const val TAG_SIZE: Int = 16

  /** ChaCha20-Poly1305 key size in bytes. */
  const val KEY_SIZE: Int = 32

  /**
   * `ciphertext ‖ tag` for [plaintext] under [nonce]/[associatedData]. Throws when
   * [nonce] is exhausted (negative).
   */
  fun encrypt(key: ByteArray, nonce: Long, associatedData: ByteArray, plaintext: ByteArray): ByteArray =
    cipher(Cipher.ENCRYPT_MODE, key, nonce, associatedData).doFinal(plaintext)

  /** The opened payload, or `null` on any failure. */
  fun decrypt(key: ByteArray, nonce: Long, associatedData: ByteArray, ciphertextAndTag: ByteArray): ByteArray? =
    runCatching { cipher(Cipher.DECRYPT_MODE, key, nonce, associatedData).doFinal(ciphertextAndTag) }.getOrNull()

  private fun cipher(mode: Int, key: ByteArray, nonce: Long, associatedData: ByteArray): Cipher {
    require(key.size == KEY_SIZE) { "a ChaCha20-Poly1305 key is 32 bytes" }
    // A negative value means the counter has run past Long.MAX_VALUE, so it is refused rather than
    // used.
    require(nonce >= 0L) { "the Noise nonce counter is exhausted" }
    return Cipher.getInstance("ChaCha20-Poly1305").apply {
      init(mode, SecretKeySpec(key, "ChaCha20"), IvParameterSpec(noiseNonce(nonce)))
      // Empty associated data is skipped. A zero-length AAD adds nothing to the Poly1305 input, so
      // the tag is the same either way.
      if (associatedData.isNotEmpty()) updateAAD(associatedData)
    }
  }

  /** Nonce layout: `[0,0,0,0] ++ little_endian_64(counter)`. */
  private fun noiseNonce(nonce: Long): ByteArray {
    val out = ByteArray(12)
    // Byte i of the counter goes to nonce byte 4+i (little-endian). For example, counter 1 gives
    // bytes 4..11 = 01 00 00 00 00 00 00 00, and bytes 0..3 stay zero.
    for (i in 0 until 8) out[4 + i] = (nonce ushr (8 * i)).toByte()
    return out
  }
}
