package com.intellij.air.backend.mobile

/**
 * The served protocols and their dialer openers, as data: the advertised list
 * and the leg bring-up are backed by one registration instead of parallel
 * branches on the name.
 */
internal class AirMobileServedProtocols(private val entries: List<Entry>) {
  /**
   * Both lambdas are evaluated on each lookup, so a protocol can start or stop being served
   * without rebuilding the registry.
   */
  class Entry(
    val name: String,
    /** Whether the bridge serves it right now. */
    val serves: () -> Boolean,
    /** The dialer serving this protocol's bridge on an accepted leg. */
    val legOpener: () -> AirMobileRelayLegOpener,
  )

  /** The protocol names actually served now, in registration order. */
  fun advertised(): List<AirMobileProtocolSupport> =
    entries.filter { it.serves() }.map { AirMobileProtocolSupport(it.name) }

  /** The opener for the dialer's pick, null when the pick is not (or no longer)
   *  served. */
  fun openerFor(selection: AirMobileProtocolSelection): AirMobileRelayLegOpener? =
    entries.firstOrNull { it.name == selection.name && it.serves() }?.legOpener()

  /**
   * The given opener instance is returned on every lookup, never created anew.
   */
  companion object {
    /** A registry serving only `ahp-e2ee/2`, always. */
    fun ahpE2eeOnly(legOpener: AirMobileRelayLegOpener): AirMobileServedProtocols =
      AirMobileServedProtocols(
        listOf(
          Entry(
            name = "ahp-e2ee/2",
            serves = { true },
            legOpener = { legOpener },
          ),
        ),
      )
  }
}
