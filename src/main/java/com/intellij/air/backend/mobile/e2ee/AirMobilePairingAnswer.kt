package com.intellij.air.backend.mobile.e2ee

/** The answer to a pairing: accepted by the user, refused by the user, or no screen to ask on. */
enum class AirMobilePairingAnswer {
  APPROVED,
  REFUSED,
  NO_SCREEN,
  ;

  companion object {
    /**
     * A user's answer is only ever APPROVED or REFUSED, never NO_SCREEN.
     */
    fun ofUser(approved: Boolean): AirMobilePairingAnswer = if (approved) APPROVED else REFUSED
  }
}
