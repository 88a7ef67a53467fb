/*
 * Declares that this consumer accepts session links only for the agent ID "junie".
 */
package com.intellij.air.frontend.providers.junie.session.view

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.thread.view.AgentSessionLinkConsumer

internal class JunieSessionConsumer : AgentSessionLinkConsumer {
  override fun consumableSessionAgentIds(): Set<AgentId> = setOf(AgentId.from("junie"))
}
