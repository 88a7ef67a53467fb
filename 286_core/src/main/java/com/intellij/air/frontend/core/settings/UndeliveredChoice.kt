package com.intellij.air.frontend.core.settings

/**
 * A captured choice that has not yet reached the host, paired with the host fact it belongs to.
 */
internal class UndeliveredChoice(
  val fact: AgentHostFact,
  val choice: PendingChoice,
)
