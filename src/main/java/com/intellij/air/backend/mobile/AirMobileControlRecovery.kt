/*
 * Recovery actions chosen for a closed mobile control connection.
 */
package com.intellij.air.backend.mobile

internal enum class AirMobileControlRecovery {
  RETRY,
  MINT_AND_RETRY,
  STOP_UNTIL_TOGGLED,
  STOP_CLIENT_BUG,
  STOP_REGISTRATION_REFUSED,
  STOP_UNTIL_UPDATED,
}
