package com.intellij.air.frontend.agents

import javax.swing.Icon

/**
 * Everything the Agents welcome page renders, gathered in one value.
 */
data class AgentsWelcomeState(
  val login: AgentsWelcomeLogin = AgentsWelcomeLogin.OFFERED,
  val offers: List<AgentsWelcomeAgentOffer> = emptyList(),
  val moreAgentIcons: List<Icon> = emptyList(),
)
