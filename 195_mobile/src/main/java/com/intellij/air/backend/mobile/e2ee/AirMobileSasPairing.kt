package com.intellij.air.backend.mobile.e2ee

/** The message bundle key for a pairing [outcome]. */
fun airMobilePairingBundleKey(outcome: AirMobilePairingOutcome): String = when (outcome) {
  // These strings are message bundle keys. With no else branch, a new outcome must get its own key
  // here.
  AirMobilePairingOutcome.APPROVED -> "approved"
  AirMobilePairingOutcome.REFUSED -> "refused"
  AirMobilePairingOutcome.TIMED_OUT -> "timedOut"
}

/** Every outcome other than approval needs the user's attention. */
fun airMobilePairingNeedsAttention(outcome: AirMobilePairingOutcome): Boolean =
  outcome != AirMobilePairingOutcome.APPROVED

/** The device name the phone sent, or its device id when the name is missing or blank. */
fun deviceLabel(request: AirMobilePairingRequest): String =
  request.connectee.deviceName?.takeIf { !it.isBlank() } ?: request.connectee.deviceId
