/*
 * Derives a flow that is true only while the tool window is visible and cost display is enabled.
 */
package com.intellij.air.backend.session.runtime.service

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

private val AgentThreadVisibleCostHydrationSupport.pricingActiveFlow: Flow<Boolean>
  get() = combine(toolWindowVisibleFlow, costEnabledFlow) { visible, enabled -> visible && enabled }
