package com.intellij.air.backend.mobile

/**
 * The audience requested when minting the spawner access token from the JetBrains Account service.
 */
internal const val AIR_PAIR_AUDIENCE: String = "air-pair"
