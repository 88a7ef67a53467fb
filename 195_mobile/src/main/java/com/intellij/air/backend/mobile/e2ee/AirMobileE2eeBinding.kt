package com.intellij.air.backend.mobile.e2ee

import java.util.Base64

/**
 * The identity binding of the e2ee handshake: the statement each role signs, the short
 * authentication string, the nonce commitment and the prologue.
 */
object AirMobileE2eeBinding {
  const val DOMAIN = "ijair-e2e-binding-v1"
  const val ROLE_HOST = "host"
  const val ROLE_DEVICE = "device"
  const val NONCE_SIZE = 32
  private const val SAS_DOMAIN = "ijair-e2e-sas-v2"
  private const val COMMIT_DOMAIN = "ijair-e2e-commit-v1"

  /** The statement a [role] signs for the transcript. */
  fun statement(role: String, endpointId: String, transcriptHash: ByteArray): ByteArray =
    listOf(
      DOMAIN,
      role,
      endpointId,
      // url-safe, unpadded
      Base64.getUrlEncoder().withoutPadding().encodeToString(transcriptHash),
    ).joinToString("\n").toByteArray()

  /**
   * Both peers must pass the same transcript hash and nonce to show matching digits.
   */
  fun shortAuthenticationString(transcriptHashAfterSecond: ByteArray, nonce: ByteArray): String =
    digitsOf(AirMobileSha256.hash(SAS_DOMAIN.toByteArray(), transcriptHashAfterSecond, nonce))

  fun commitment(nonce: ByteArray): ByteArray =
    AirMobileSha256.hash(COMMIT_DOMAIN.toByteArray(), nonce)

  fun prologue(sid: String): ByteArray = ("ahp-e2ee/2/$sid").toByteArray()

  /** Six decimal digits from the first four digest bytes, shown as "ddd ddd". */
  private fun digitsOf(digest: ByteArray): String {
    var value = 0L
    for (i in 0 until 4) {
      // Masking with 0xff reads each byte as unsigned; a Long holds the full 32-bit big-endian
      // value.
      value = (value shl 8) or (digest[i].toLong() and 0xffL)
    }
    // E.g. bytes 00 00 00 2A give 42, padded to "000042" and shown as "000 042".
    val digits = (value % 1_000_000L).toString().padStart(6, '0')
    return "${digits.substring(0, 3)} ${digits.substring(3)}"
  }
}
