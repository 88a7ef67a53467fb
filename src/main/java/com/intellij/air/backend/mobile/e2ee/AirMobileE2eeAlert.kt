package com.intellij.air.backend.mobile.e2ee

/** Alert descriptions by wire value; an unknown value reads as [PROTOCOL]. */
internal enum class AirMobileE2eeAlert(val wireValue: Int) {
  CLOSED(1),
  REJECTED(2),
  REVOKED(3),
  PROTOCOL(4),
  PROOF_INVALID(5),
  TIMEOUT(6),
  UNPINNED(7),
  SUPERSEDED(8),
  ;

  companion object {
    /**
     * Null also maps to PROTOCOL, since no entry's wireValue equals null.
     */
    fun ofWireValue(value: Int?): AirMobileE2eeAlert = entries.firstOrNull { it.wireValue == value } ?: PROTOCOL
  }
}
