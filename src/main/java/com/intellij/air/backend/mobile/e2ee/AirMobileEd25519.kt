package com.intellij.air.backend.mobile.e2ee

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.EdECPrivateKey
import java.security.interfaces.EdECPublicKey
import java.security.spec.EdECPoint
import java.security.spec.EdECPrivateKeySpec
import java.security.spec.EdECPublicKeySpec
import java.security.spec.NamedParameterSpec

/**
 * Ed25519 signatures, and nothing else.
 *
 * `java.security` works with keys as objects, while the peer pins and verifies against
 * the 32-byte compressed form of RFC 8032 §5.1.2, so this object converts between
 * the two.
 *
 * A verify that fails _returns_ false. It never throws.
 */
internal object AirMobileEd25519 {
  const val KEY_SIZE = 32
  const val SIGNATURE_SIZE = 64

  /** Whether [publicKey] signed [statement] into [signature]. Never throws. */
  fun verify(publicKey: ByteArray, statement: ByteArray, signature: ByteArray): Boolean {
    // Wrong lengths return false here. That lets decodePublicKey index the last byte of a 32-byte
    // key, and the signature check never sees a malformed length.
    if (publicKey.size != KEY_SIZE || signature.size != SIGNATURE_SIZE) return false
    return try {
      val verifier = Signature.getInstance("Ed25519")
      verifier.initVerify(decodePublicKey(publicKey))
      verifier.update(statement)
      verifier.verify(signature)
    }
    catch (_: Throwable) {
      false
    }
  }

  /** The signature the private key with the 32-byte [seed] makes over [statement]. */
  fun signWithSeed(seed: ByteArray, statement: ByteArray): ByteArray {
    require(seed.size == KEY_SIZE) { "an Ed25519 seed is 32 bytes" }
    val key: PrivateKey = KeyFactory.getInstance("Ed25519")
      .generatePrivate(EdECPrivateKeySpec(NamedParameterSpec.ED25519, seed))
    return sign(key, statement)
  }

  /** The 64-byte `R ‖ S` signature [privateKey] makes over [statement]. */
  fun sign(privateKey: PrivateKey, statement: ByteArray): ByteArray =
    Signature.getInstance("Ed25519").run {
      initSign(privateKey)
      update(statement)
      sign()
    }

  /** A freshly minted keypair, for a brand-new Airboat's identity. */
  fun generate(): Pair<PrivateKey, ByteArray> {
    val keyPair = KeyPairGenerator.getInstance("Ed25519").apply {
      initialize(NamedParameterSpec.ED25519)
    }.generateKeyPair()
    return keyPair.private to rawPublicKeyOf(keyPair.public as EdECPublicKey)
  }

  /**
   * The 32-byte form of [publicKey] the peer pins and verifies against:
   * little-endian `y`, with the sign of `x` in the top bit of the final byte
   * (RFC 8032 §5.1.2).
   */
  fun rawPublicKeyOf(publicKey: EdECPublicKey): ByteArray =
    encodePoint(publicKey.point)

  /** The 32-byte seed of [privateKey], which is what an identity is persisted as. */
  fun seedOf(privateKey: PrivateKey): ByteArray {
    // The seed comes back as an Optional, which is empty when the provider does not expose it.
    val seed = (privateKey as? EdECPrivateKey)?.bytes?.orElse(null)
    require(seed != null) {
      "this JDK's Ed25519 provider does not expose a private key's seed, so no identity can be persisted"
    }
    return seed
  }

  private fun decodePublicKey(raw: ByteArray): PublicKey {
    // RFC 8032 keeps the parity of x in bit 255. y itself is below 2^255, so that bit is free.
    val xIsOdd = raw[KEY_SIZE - 1].toInt() and 0x80 != 0
    // This works on a copy, so the caller's key bytes keep their top bit.
    val littleEndianY = raw.copyOf().also { it[KEY_SIZE - 1] = (it[KEY_SIZE - 1].toInt() and 0x7f).toByte() }
    // BigInteger reads big-endian, hence the reversal. Signum 1 keeps y non-negative even when its
    // top byte is 0x80 or more.
    val y = BigInteger(1, littleEndianY.reversedArray())
    return KeyFactory.getInstance("Ed25519")
      .generatePublic(EdECPublicKeySpec(NamedParameterSpec.ED25519, EdECPoint(xIsOdd, y)))
  }

  /** Little-endian `y`, padded to [KEY_SIZE], with the parity of `x` in the top bit. */
  private fun encodePoint(point: EdECPoint): ByteArray {
    // toByteArray is big-endian and only as long as the value needs. Reversed, it becomes
    // little-endian, and copyOf pads the missing high bytes with zeros up to 32. Because y is
    // below 2^255, no sign byte pushes it past 32.
    val littleEndianY = point.y.toByteArray().reversedArray().copyOf(KEY_SIZE)
    if (point.isXOdd) {
      littleEndianY[KEY_SIZE - 1] = (littleEndianY[KEY_SIZE - 1].toInt() or 0x80).toByte()
    }
    return littleEndianY
  }
}
