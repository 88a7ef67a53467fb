package com.intellij.junie.rpc.ide.rpc.pairing

/**
 * Numeric status codes for pairing replies.
 */
object PairStatusCodes {
  /**
   * Values match the HTTP status codes of the same meaning, e.g. 429 Too Many Requests.
   */
  const val DENIED: Int = 403
  const val RATE_LIMITED: Int = 429
  const val BUSY: Int = 409
  const val UPGRADE_REQUIRED: Int = 426
  const val UNAVAILABLE: Int = 503
}
