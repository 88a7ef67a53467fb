package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/** Runs `handleInOrder` for the leg as the "in-order handler" leg job. */
@OptIn(AirExperimental::class)
private class InOrderReadLoop(
  private val pump: AirMobileAhpLegPump,
  private val leg: AirAhpServer.Leg,
  private val ordered: Channel<String>,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // handleInOrder for this leg and its ordered channel runs as a leg job labelled "in-order
    // handler".
    pump.runLegJob("in-order handler") { pump.handleInOrder(leg, ordered) }
  }
}
