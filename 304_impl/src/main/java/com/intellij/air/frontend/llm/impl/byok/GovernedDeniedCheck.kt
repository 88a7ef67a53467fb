/*
 * Yields true when the BYOK proxy policy built from a governance snapshot does not allow requests.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.impl.proxy.getByokProxyPolicy
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot

private class GovernedDeniedCheck {
  suspend operator fun invoke(snapshot: AirAiGovernanceSnapshot): Boolean =
    getByokProxyPolicy(snapshot).allowsRequests.not()
}
