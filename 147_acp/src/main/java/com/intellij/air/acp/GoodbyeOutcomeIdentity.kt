/*
 * Returns the given goodbye outcome unchanged, as a suspending callable.
 */
package com.intellij.air.acp

internal class GoodbyeOutcomeIdentity {
  suspend operator fun invoke(it: AcpProtocolSession.GoodbyeOutcome): AcpProtocolSession.GoodbyeOutcome = it
}
