/*
 * Ignores its Unit argument and always yields the WireClosed goodbye outcome.
 */
package com.intellij.air.acp

internal class WireClosedOutcome {
  suspend operator fun invoke(unit: Unit): AcpProtocolSession.GoodbyeOutcome = AcpProtocolSession.GoodbyeOutcome.WireClosed
}
