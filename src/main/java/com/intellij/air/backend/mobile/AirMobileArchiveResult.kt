package com.intellij.air.backend.mobile

/** The outcome of a request to archive a session. */
sealed interface AirMobileArchiveResult {
  /** It was archived. */
  data object Archived : AirMobileArchiveResult

  /** It was refused, with an optional [reason]. */
  data class Refused(val reason: String?) : AirMobileArchiveResult
}
