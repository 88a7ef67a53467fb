package com.intellij.air.backend.mobile

/** Re-offers every served session whenever the rename offer changes. */
@OptIn(AirExperimental::class)
private class RenameOfferJob(private val pump: AirMobileAhpLegPump) {
  suspend operator fun invoke() {
    // The emitted value is ignored; every emission re-offers all served sessions.
    pump.renameOfferChanges().collect { pump.offerEveryServedSessionAsMoved() }
  }
}
