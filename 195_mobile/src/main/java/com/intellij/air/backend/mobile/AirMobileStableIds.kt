/*
 * Derives deterministic UUIDs, so the same public key or the same namespace and name always yields
 * the same id. Both paths end in versioned, which keeps 16 digest bytes and sets the version and
 * variant bits.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.e2ee.AirMobileSha256
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.UUID

object AirMobileStableIds {
  /** Stable UUIDv8 host identity partition derived from the current public key. */
  fun hostFingerprintId(publicKey: ByteArray): UUID = sha256UuidV8(publicKey)

  /** Stable UUIDv5 for an IDE instance key within a host-fingerprint partition. */
  fun ideInstanceConfigId(hostFingerprintId: UUID, instanceKey: String): UUID =
    nameBasedUuidV5(namespace = hostFingerprintId, name = instanceKey)
}

fun sha256UuidV8(input: ByteArray): UUID = versioned(AirMobileSha256.hash(input), version = 8)

fun nameBasedUuidV5(namespace: UUID, name: String): UUID {
  val digest =
    MessageDigest.getInstance("SHA-1").run {
      // The namespace goes in as its 16 big-endian bytes, high half first, ahead of the UTF-8
      // name.
      update(
        ByteBuffer.allocate(UUID_SIZE)
          .putLong(namespace.mostSignificantBits)
          .putLong(namespace.leastSignificantBits)
          .array(),
      )
      update(name.toByteArray(Charsets.UTF_8))
      digest()
    }
  return versioned(digest, version = 5)
}

private fun versioned(digest: ByteArray, version: Int): UUID {
  // copyOf cuts a longer digest, such as SHA-1's 20 bytes, down to 16.
  val bytes = digest.copyOf(UUID_SIZE)
  // Keeps the low nibble and puts the version in the high nibble, so 0xA7 with version 5 becomes
  // 0x57.
  bytes[6] = ((bytes[6].toInt() and 0x0f) or (version shl 4)).toByte()
  // Keeps the low six bits and forces the top bits to 10, so 0xFF becomes 0xBF.
  bytes[8] = ((bytes[8].toInt() and 0x3f) or 0x80).toByte()
  val buffer = ByteBuffer.wrap(bytes)
  return UUID(buffer.long, buffer.long)
}

private const val UUID_SIZE = 16
