package com.intellij.air.shared.airIde

import org.jetbrains.annotations.ApiStatus

/** The reducer of the peer channel: a peerClosedChanged action replaces its closed part. */
@ApiStatus.Internal
val AIR_IDE_PEER_CHANNEL_REDUCER: AirIdeTableReducer = AirIdeTableReducer(
  mapOf("x-air-ide/peerClosedChanged" to AirIdeTableRule(AirIdeTableOp.REPLACE, "closed")))
