/*
 * Ties chained-session enablement to the shared agentic-automations flag, which is read again on
 * every call.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.core.isAirAgenticAutomationsEnabled

internal class ChainedSessionFeatureGateImpl : ChainedSessionFeatureGate {
  override fun isEnabled(): Boolean = isAirAgenticAutomationsEnabled()
}
