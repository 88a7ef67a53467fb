package com.intellij.junie.rpc.ide.rpc.pairing

import kotlinx.serialization.Serializable

/**
 * The status reply to a pairing client. The token is present only on an allowed reply
 * and is redacted from [toString].
 */
@Serializable
internal data class PairReply(
  val status: String,
  val token: String? = null,
  val code: Int? = null,
) {
  /**
   * The token is masked so that logging a reply never leaks it; a null token prints as null.
   */
  override fun toString(): String = "PairReply(status=$status, code=$code, token=${token?.let { "<redacted>" }})"

  companion object {
    /**
     * Only an allowed reply carries a token; the others carry HTTP-style status codes, such as 409
     * Conflict for busy.
     */
    fun allowed(token: String): PairReply = PairReply(status = "allowed", token = token)
    fun denied(): PairReply = PairReply(status = "denied", code = 403)
    fun busy(): PairReply = PairReply(status = "busy", code = 409)
    fun unavailable(): PairReply = PairReply(status = "unavailable", code = 503)
    fun rateLimited(): PairReply = PairReply(status = "rate_limited", code = 429)

    /** Reply for a client whose protocol version is not supported. */
    fun unsupportedVersion(): PairReply = PairReply(status = "unsupported_version", code = 426)
  }
}
