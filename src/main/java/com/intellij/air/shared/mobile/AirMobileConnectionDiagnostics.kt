/*
 * Snapshot of the connection URL and the latest failure, with its attempt count and retry time.
 */
package com.intellij.air.shared.mobile

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirMobileConnectionDiagnostics(
  val url: String? = null,
  val failure: Failure? = null,
) {
  data class Failure(
    val atEpochMs: Long,
    val detail: String,
    val attempt: Int,
    val nextAttemptAtEpochMs: Long?,
  )
}
