/*
 * Pairs a thread launch spec with an optional runtime launch owner, which defaults to null.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec

data class AgentThreadTuiPreparedLaunch(
  val launchSpec: AgentThreadLaunchSpec,
  val owner: AgentThreadTuiRuntimeLaunchOwner? = null,
)
