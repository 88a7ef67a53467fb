package com.intellij.air.backend.mobile

/** Re-offers every served session whenever a session summary changes. */
@OptIn(AirExperimental::class)
private class SummaryOfferJob(private val pump: AirMobileAhpLegPump) {
  suspend operator fun invoke() {
    // The emitted value is ignored; every summary change re-offers all served sessions.
    pump.summaryChanges().collect { pump.offerEveryServedSessionAsMoved() }
  }
}
