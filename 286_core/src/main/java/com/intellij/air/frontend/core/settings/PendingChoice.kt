package com.intellij.air.frontend.core.settings

import com.intellij.air.settings.HostSettingsRevision

/**
 * One captured user choice for the host to apply.
 *
 * [sequence] orders this choice against other local choices.
 * [revision] is the host settings revision associated with this choice, or null if there is none.
 */
internal data class PendingChoice(
  val value: AgentHostChoice,
  val sequence: Long,
  val revision: HostSettingsRevision? = null,
)
