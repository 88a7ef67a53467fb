package com.intellij.air.backend.mobile

import kotlinx.coroutines.CoroutineScope

/**
 * One protocol's bring-up onto an established Relay leg: dial the connectee
 * under the relay grant, take the freshness decision, and — on proceeding —
 * start that protocol's bridge on the leg, reporting its end to [onEnded].
 * Returns the dial outcome, and null when the dial itself failed.
 *
 * The seam keeps the mobile handler free of every protocol's wiring: adding a
 * served protocol is registering another opener.
 */
internal interface AirMobileRelayLegOpener {
  /**
   * Null means the dial itself failed; a non-null outcome can still decline to start the bridge.
   */
  suspend fun dial(
    scope: CoroutineScope,
    grant: AirMobileRelaySession,
    connectee: AirMobileConnectee,
    onEnded: (AirMobileRelayLegEnd) -> Unit,
  ): AirMobileRelayDialOutcome?
}
