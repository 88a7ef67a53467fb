/*
 * Adapts the screen's sign-in offer acceptance into a function of agent id and offer, passing both
 * through unchanged.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.llm.api.AirAiSignInOffer
import com.intellij.air.shared.core.thread.AgentId

private class ThreadGuiAcceptSignInOffer(
  private val screen: ThreadGuiThreadScreen,
) : (AgentId, AirAiSignInOffer) -> Unit {
  override fun invoke(agentId: AgentId, offer: AirAiSignInOffer) {
    screen.acceptSignInOffer(agentId, offer)
  }
}
