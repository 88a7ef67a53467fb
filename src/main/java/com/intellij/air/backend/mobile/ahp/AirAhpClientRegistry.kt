package com.intellij.air.backend.mobile.ahp

import java.util.concurrent.ConcurrentHashMap

/**
 * Maps each `clientId` to its live leg, so a re-dialed client's fresh leg
 * displaces its predecessor. One entry per `clientId`; [adopt] installs the new
 * leg and returns the displaced `legId` (non-null ⇒ a different leg was
 * displaced and retired).
 */
internal class AirAhpClientRegistry {
  internal class Leg(
    val legId: String,
    /** Called with [legId] when this leg is displaced by a different one. */
    val onRetired: (legId: String) -> Unit,
  )

  private val legs = ConcurrentHashMap<String, Leg>()

  /**
   * Installs [leg] as the live leg for [clientId]. If a *different* leg was
   * already registered it is displaced: [Leg.onRetired] fires for it and its
   * `legId` is returned. Re-adopting the same `legId` replaces the entry
   * without retiring anything.
   */
  fun adopt(clientId: String, leg: Leg): String? {
    /**
     * put swaps in the new leg atomically and hands back the one it displaced, so two concurrent
     * adopts each see a distinct predecessor.
     */
    val previous = legs.put(clientId, leg)
    /**
     * Comparing legIds keeps a re-adopted leg from retiring itself.
     */
    if (previous != null && previous.legId != leg.legId) {
      // The successor is already installed when this callback runs.
      previous.onRetired(previous.legId)
      return previous.legId
    }
    return null
  }

  /**
   * Removes the entry only while [legId] is still the live leg for [clientId],
   * so a stale leg never evicts its successor. Returns whether it was removed.
   */
  fun retire(clientId: String, legId: String): Boolean =
    legs.remove(clientId, legs[clientId]?.takeIf { it.legId == legId })

  fun liveLegId(clientId: String): String? = legs[clientId]?.legId
}
