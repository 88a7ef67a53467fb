package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.llm.api.AirAiSource
import com.intellij.air.shared.llm.AirAgentAccountKind
import com.intellij.air.shared.llm.AirAgentAuthIdentity

/**
 * Whether the request the given agent session launches runs on an agent-side SUBSCRIPTION login:
 * only when the source is unset or the agent's own configuration, and the resolved account is a
 * subscription. Exhaustive `when` on the sealed list, so a new selectable source cannot silently
 * fall into an else branch.
 */
internal fun runsOnSubscription(
  source: AirAiSource?,
  identity: AirAgentAuthIdentity?,
): Boolean {
  // A null source is treated like OwnConfiguration, where the agent's own login pays.
  val agentLoginPays = when (source) {
    null, AirAiSource.OwnConfiguration -> true
    AirAiSource.Jcp, AirAiSource.IdeServices, is AirAiSource.Byok -> false
  }
  // No identity and the UNKNOWN kind both count as not a subscription.
  val subscription = when (identity?.accountKind) {
    null, AirAgentAccountKind.PAY_PER_USE, AirAgentAccountKind.UNKNOWN -> false
    AirAgentAccountKind.SUBSCRIPTION -> true
  }
  return agentLoginPays && subscription
}
