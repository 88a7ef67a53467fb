package com.intellij.air.backend.mobile

// Mints a spawner access token.
interface AirMobileSpawnerTokenService {
  /**
   * force is passed straight to minting; a null result means no token, and callers must handle
   * that.
   */
  suspend fun mint(force: Boolean): String?
}

/**
 * The audience requested when minting the spawner access token from the JetBrains Account service.
 */
internal const val AIR_PAIR_AUDIENCE: String = "air-pair"
