package com.intellij.air.backend.mobile

/**
 * The outcome of minting a spawner token: either a bearer token, or a [NotStartable] verdict
 * explaining why spawning cannot be started.
 */
sealed interface AirMobileSpawnerTokenResult {
  /** The bearer token. */
  data class Token(val bearer: String) : AirMobileSpawnerTokenResult

  /** Spawning cannot be started right now; [reason] is a short explanation. */
  data class NotStartable(val reason: String) : AirMobileSpawnerTokenResult
}
