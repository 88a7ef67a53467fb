package com.intellij.air.backend.mobile

/**
 * WebSocket close codes used on the mobile control channel.
 */
object AirMobileControlCloseCode {
  const val NORMAL: Int = 1000       // clean close
  const val GOING_AWAY: Int = 1001   // endpoint going away
  /**
   * WebSocket reserves 4000-4999 for application-specific close codes.
   */
  const val AUTH: Int = 4401
  const val EVICTED: Int = 4409
  const val IDE_OUTDATED: Int = 4426
}
