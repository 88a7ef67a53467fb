/*
 * Result of a prestarted thread launch: its launch spec and an optional initial prompt delivery
 * plan, null by default.
 */
package com.intellij.air.backend.prompt.api

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan

data class AgentPrestartedNewThreadLaunch(
  @JvmField val launchSpec: AgentThreadLaunchSpec,
  @JvmField val initialMessageDispatchPlan: AgentInitialPromptDeliveryPlan? = null,
)
