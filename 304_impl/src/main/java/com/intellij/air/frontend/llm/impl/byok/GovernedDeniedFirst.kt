/*
 * Suspends until the governance flow holds a snapshot whose BYOK proxy policy denies requests.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.impl.proxy.getByokProxyPolicy
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * A StateFlow starts with its current value, so a denying snapshot already present returns at
 * once; otherwise the call waits, possibly forever, because a StateFlow never completes.
 */
private class GovernedDeniedFirst(private val governance: StateFlow<AirAiGovernanceSnapshot>) {
  /** Returns the first governance snapshot whose BYOK proxy policy denies requests. */
  suspend operator fun invoke(scope: CoroutineScope): AirAiGovernanceSnapshot =
    governance.first { snapshot -> getByokProxyPolicy(snapshot).allowsRequests.not() }
}
